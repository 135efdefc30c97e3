/*
 * Connects UploadActivity to its inflated layout: the constructor looks up each required view by
 * id, casts it and stores it in the activity's field, and wires the upload button to
 * onUploadButtonClicked. unbind reverses this by clearing those fields and removing the button's
 * click listener.
 */
package com.sylavo.tfam.upload;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class UploadActivity_ViewBinding implements Unbinder {
  private UploadActivity target;

  private View uploadButton;

  public UploadActivity_ViewBinding(final UploadActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.floatingLabel = Utils.findRequiredView(source, R.id.tutorial_floating_label, "field 'floatingLabel'");
    uploadButton = Utils.findRequiredView(source, R.id.upload_button, "method 'onUploadButtonClicked'");
    // The debouncing listener ignores quick repeat clicks, so a double tap does not run the upload
    // handler twice.
    uploadButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onUploadButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UploadActivity target = this.target;
    // A second unbind fails fast because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.floatingLabel = null;

    uploadButton.setOnClickListener(null);
    uploadButton = null;
  }
}
