/*
 * A ViewPager whose swipe paging can be switched off with setScrollable, starting enabled. When it
 * is off, the pager neither intercepts child touches nor pages on its own touches.
 */
package com.sylavo.tfam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollControllableViewPager extends ViewPager {
    private boolean scrollable = true;

    public ScrollControllableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While paging is disabled, this reports the touch as consumed without passing it to
        // ViewPager, so no drag or page change starts.
        return !scrollable || super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while disabled lets child views keep receiving the gesture.
        return scrollable && super.onInterceptTouchEvent(event);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
