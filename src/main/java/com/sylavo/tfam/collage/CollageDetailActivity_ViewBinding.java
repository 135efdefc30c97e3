/*
 * Binds the pager view of a CollageDetailActivity from a source view and clears it again. unbind
 * nulls the stored target first, so a second unbind call throws instead of running twice.
 */
package com.sylavo.tfam.collage;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CollageDetailActivity_ViewBinding implements Unbinder {
  private CollageDetailActivity target;

  public CollageDetailActivity_ViewBinding(CollageDetailActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, 2131362119, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CollageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
