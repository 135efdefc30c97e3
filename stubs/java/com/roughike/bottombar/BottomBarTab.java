// Stand-in for BottomBar (no registry here serves it): one tab, an icon over a title, with a count
// badge. The selected tab is shown opaque, the others faded.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends FrameLayout {
    private final ImageView icon;
    private final TextView title;
    private final TextView badge;

    BottomBarTab(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        column.addView(icon);
        column.addView(title);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        badge.setBackground(dot);
        badge.setVisibility(View.GONE);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        setSelected(false);
    }

    void setIcon(int resource) {
        icon.setImageResource(resource);
    }

    void setTitle(String text) {
        title.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The faded alpha is fixed at 0.6 here, while the library lets the bar set its
        // inactive-tab alpha.
        setAlpha(selected ? 1f : 0.6f);
    }

    public void setBadgeCount(int count) {
        if (count <= 0) {
            removeBadge();
            return;
        }
        badge.setText(String.valueOf(count));
        badge.setVisibility(View.VISIBLE);
    }

    public void removeBadge() {
        badge.setVisibility(View.GONE);
    }
}
