/*
 * Wires PartnerReleaseActivity to its layout. It sets userNameTextView and emailTextView and sends
 * debounced clicks on one view to onConfirmButtonClicked. unbind nulls both fields and removes the
 * listener; a second call throws.
 */
package com.sylavo.tfam.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PartnerReleaseActivity_ViewBinding implements Unbinder {
  private PartnerReleaseActivity target;

  private View confirmButton;

  public PartnerReleaseActivity_ViewBinding(final PartnerReleaseActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView; the same holds for the email
    // field below.
    target.userNameTextView = Utils.findRequiredViewAsType(source, 2131363236, "field 'userNameTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, 2131362310, "field 'emailTextView'", TextView.class);
    view = Utils.findRequiredView(source, 2131362147, "method 'onConfirmButtonClicked'");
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
    PartnerReleaseActivity target = this.target;
    // A null target marks bindings already cleared, so unbind works once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameTextView = null;
    target.emailTextView = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
