// Stand-in for the Adjust attribution SDK (com.adjust.sdk): told when the attribution changes.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
