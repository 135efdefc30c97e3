/*
 * Binds and unbinds PhotoSelectActivity's three view fields. The constructor looks each one up by
 * id in the given root view and casts it to the field's type, failing if a view is absent, and
 * unbind nulls the fields and the target.
 */
package com.sylavo.tfam.collage.camera.bestof2017;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class PhotoSelectActivity_ViewBinding implements Unbinder {
  private PhotoSelectActivity target;

  public PhotoSelectActivity_ViewBinding(PhotoSelectActivity target, View source) {
    this.target = target;

    target.thumbnailListView = Utils.findRequiredViewAsType(source, 2131363170, "field 'thumbnailListView'", ThumbnailListView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, 2131363233, "field 'tabLayout'", TabLayout.class);
    target.photoSelectPager = Utils.findRequiredViewAsType(source, 2131362834, "field 'photoSelectPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PhotoSelectActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnailListView = null;
    target.tabLayout = null;
    target.photoSelectPager = null;
  }
}
