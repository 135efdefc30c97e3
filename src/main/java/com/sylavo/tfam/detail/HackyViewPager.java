/*
 * A ViewPager that can be locked to stop paging by touch, swallows IllegalArgumentException raised
 * while deciding whether to intercept a touch, and replays the latest window insets to pages added
 * after they arrived. Both touch methods read the lock flag on every event, so setLocked takes
 * effect immediately.
 */
package com.sylavo.tfam.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.viewpager.widget.ViewPager;

/**
 * Hacky fix for Touch Events sent to a PhotoView.
 */
public class HackyViewPager extends ViewPager {

  /**
   * When true, both touch methods return false, so the pager neither intercepts nor handles swipes
   * and the event stays with the child.
   */
  private boolean locked = false;
  // Last insets received, replayed to pages added later.
  private WindowInsets windowInsets;

  public HackyViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    if (windowInsets != null) {
      child.onApplyWindowInsets(windowInsets);
    }
  }

  @Override
  public WindowInsets onApplyWindowInsets(WindowInsets insets) {
    // Returns the insets unchanged without calling the superclass, leaving them unconsumed.
    windowInsets = insets;
    return insets;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!locked) {
      try {
        return super.onInterceptTouchEvent(ev);
      } catch (IllegalArgumentException e) {
        // The failure is logged and treated as "do not intercept", so the child keeps the event.
        e.printStackTrace();
        return false;
      }
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return !locked && super.onTouchEvent(ev);
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }
}
