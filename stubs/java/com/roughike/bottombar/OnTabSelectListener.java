// Stand-in for BottomBar (no registry here serves it): told the id of the tab just selected.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
