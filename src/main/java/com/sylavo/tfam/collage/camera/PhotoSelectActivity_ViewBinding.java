/*
 * Binds a PhotoSelectActivity's preview image, tab layout and photo pager, and sends debounced
 * clicks on the crop button to onClickPhotoCropButton. unbind nulls the fields, detaches that
 * listener and throws if it is repeated.
 */
package com.sylavo.tfam.collage.camera;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.stripe.android.R;

public class PhotoSelectActivity_ViewBinding implements Unbinder {
  private PhotoSelectActivity target;

  private View cropButtonView;

  public PhotoSelectActivity_ViewBinding(final PhotoSelectActivity target, View source) {
    this.target = target;

    View view;
    // preview uses an id from the imported R class, while the other lookups use numeric ids.
    target.preview = Utils.findRequiredViewAsType(source, R.id.image, "field 'preview'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, 2131363233, "field 'tabLayout'", TabLayout.class);
    target.photoSelectPager = Utils.findRequiredViewAsType(source, 2131362834, "field 'photoSelectPager'", ViewPager.class);
    view = Utils.findRequiredView(source, 2131362833, "method 'onClickPhotoCropButton'");
    // The crop button is kept only so unbind can remove its listener. That listener captures
    // target and would otherwise still fire after unbinding.
    cropButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhotoCropButton();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.tabLayout = null;
    target.photoSelectPager = null;

    cropButtonView.setOnClickListener(null);
    cropButtonView = null;
  }
}
