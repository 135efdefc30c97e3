/*
 * Binds the two digit ImageViews of a BirthdayCollageNumberView from its inflated layout and later
 * releases them. The constructor does the binding, and unbind may then be called only once.
 */
package com.sylavo.tfam.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.sylavo.tfam.R;

public class BirthdayCollageNumberView_ViewBinding implements Unbinder {
  private BirthdayCollageNumberView target;

  public BirthdayCollageNumberView_ViewBinding(BirthdayCollageNumberView target, View view) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent or the view is not an
    // ImageView, and the quoted field name goes into that message.
    target.birthdayIconDigitsOfOne = Utils.findRequiredViewAsType(view, R.id.baseView, "field \'birthdayIconDigitsOfOne\'", ImageView.class);
    target.birthdayIconDigitsOfTen = Utils.findRequiredViewAsType(view, R.id.baseline, "field \'birthdayIconDigitsOfTen\'", ImageView.class);
  }

  @Override
  public void unbind() {
    BirthdayCollageNumberView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.birthdayIconDigitsOfOne = null;
    target.birthdayIconDigitsOfTen = null;
  }
}
