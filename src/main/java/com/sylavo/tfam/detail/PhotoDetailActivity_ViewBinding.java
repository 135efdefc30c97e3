/*
 * Assigns a PhotoDetailActivity's pull-back layout, pager and toolbar fields from views in its
 * layout, and nulls them on unbind. Each lookup must find a view of the stated type, and unbind
 * may run only once per binding.
 */
package com.sylavo.tfam.detail;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.view.PullBackLayout;

public class PhotoDetailActivity_ViewBinding implements Unbinder {
  private PhotoDetailActivity target;

  public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target, View source) {
    this.target = target;

    target.pullBackLayout = Utils.findRequiredViewAsType(source, 2131362894, "field 'pullBackLayout'", PullBackLayout.class);
    // The check is against ViewPager, so any ViewPager subclass in the layout passes.
    target.pager = Utils.findRequiredViewAsType(source, 2131362760, "field 'pager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, 2131363196, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PhotoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind throw before any field is touched.
    this.target = null;

    target.pullBackLayout = null;
    target.pager = null;
    target.toolbar = null;
  }
}
