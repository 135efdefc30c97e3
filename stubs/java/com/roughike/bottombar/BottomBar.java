// Stand-in for BottomBar (com.roughike.bottombar, which no registry here serves): a row of tabs
// read from an XML resource of <tab id="@+id/.." icon="@drawable/.." title=".."/> entries. The
// first tab starts selected; a tap or selectTabAtPosition selects a tab and, when the selection
// changes, tells the listener the tab's id.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;

public class BottomBar extends LinearLayout {
    private OnTabSelectListener onTabSelectListener;
    private int currentPosition = -1;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(int xmlRes) {
        removeAllViews();
        currentPosition = -1;
        try (XmlResourceParser parser = getResources().getXml(xmlRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                 event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(parser);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Unable to read the tabs of resource " + xmlRes, e);
        }
        if (getChildCount() > 0) {
            selectTabAtPosition(0);
        }
    }

    private void addTab(XmlResourceParser parser) {
        BottomBarTab tab = new BottomBarTab(getContext());
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            int resource = parser.getAttributeResourceValue(i, 0);
            // Only the id, icon and title attributes are read here; the library's other tab
            // attributes, such as its per-tab colours, are ignored by this stub.
            switch (parser.getAttributeName(i)) {
                case "id":
                    tab.setId(resource);
                    break;
                case "icon":
                    tab.setIcon(resource);
                    break;
                case "title":
                    tab.setTitle(resource != 0 ? getResources().getString(resource)
                            : parser.getAttributeValue(i));
                    break;
            }
        }
        int position = getChildCount();
        tab.setOnClickListener(v -> selectTabAtPosition(position));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public BottomBarTab getTabAtPosition(int position) {
        return (BottomBarTab) getChildAt(position);
    }

    public void selectTabAtPosition(int position) {
        if (position < 0 || position >= getChildCount()) {
            throw new IndexOutOfBoundsException("Tab " + position + " of " + getChildCount());
        }
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(getChildAt(position).getId());
        }
    }

    /**
     * The library also offers a one-argument overload that fires for the first selected tab; this
     * stub has only the two-argument form.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener, boolean shouldFireInitially) {
        onTabSelectListener = listener;
        if (shouldFireInitially && currentPosition >= 0) {
            listener.onTabSelected(getChildAt(currentPosition).getId());
        }
    }

    public void removeOnTabSelectListener() {
        onTabSelectListener = null;
    }
}
