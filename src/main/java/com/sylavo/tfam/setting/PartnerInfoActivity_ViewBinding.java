/*
 * Wires PartnerInfoActivity to its layout. It fills seven view fields: nickname, last name, first
 * name, birthday, gender title and gender value as TextViews, and the photo as an ImageView. It
 * also sends debounced clicks on one view to onConfirmButtonClicked. unbind nulls each of those
 * fields and the listener, and it throws if called twice.
 */
package com.sylavo.tfam.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PartnerInfoActivity_ViewBinding implements Unbinder {
  private PartnerInfoActivity target;

  private View confirmButton;

  public PartnerInfoActivity_ViewBinding(final PartnerInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has another class, so a layout lacking
    // any of these fails at bind time rather than on first use.
    target.nickNameView = Utils.findRequiredViewAsType(source, 2131362711, "field 'nickNameView'", TextView.class);
    target.lastNameView = Utils.findRequiredViewAsType(source, 2131362561, "field 'lastNameView'", TextView.class);
    target.firstNameView = Utils.findRequiredViewAsType(source, 2131362412, "field 'firstNameView'", TextView.class);
    target.birthdayView = Utils.findRequiredViewAsType(source, 2131361976, "field 'birthdayView'", TextView.class);
    target.photoView = Utils.findRequiredViewAsType(source, 2131362801, "field 'photoView'", ImageView.class);
    target.genderTitle = Utils.findRequiredViewAsType(source, 2131362467, "field 'genderTitle'", TextView.class);
    target.genderView = Utils.findRequiredViewAsType(source, 2131362465, "field 'genderView'", TextView.class);
    // Only the confirm view gets a listener; the seven fields are display-only here.
    view = Utils.findRequiredView(source, 2131362922, "method 'onConfirmButtonClicked'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PartnerInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding on to views after unbinding.
    target.nickNameView = null;
    target.lastNameView = null;
    target.firstNameView = null;
    target.birthdayView = null;
    target.photoView = null;
    target.genderTitle = null;
    target.genderView = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
