/*
 * Wires PartnerAcceptanceActivity to its layout. It sets the emailAddress TextView and sends
 * debounced clicks on two views to onAcceptButtonClicked and onRejectLinkClicked. unbind nulls the
 * field and removes both listeners; a second call throws.
 */
package com.sylavo.tfam.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PartnerAcceptanceActivity_ViewBinding implements Unbinder {
  private PartnerAcceptanceActivity target;

  private View acceptButton;

  private View rejectLinkView;

  public PartnerAcceptanceActivity_ViewBinding(final PartnerAcceptanceActivity target,
      View source) {
    this.target = target;

    View view;
    // Both finds and type-checks the view, throwing if it is missing or not a TextView.
    target.emailAddress = Utils.findRequiredViewAsType(source, 2131362310, "field 'emailAddress'", TextView.class);
    view = Utils.findRequiredView(source, 2131361819, "method 'onAcceptButtonClicked'");
    acceptButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptButtonClicked();
      }
    });
    // The local view variable is reused for the second click target; the field rejectLinkView
    // keeps it for unbind.
    view = Utils.findRequiredView(source, 2131362916, "method 'onRejectLinkClicked'");
    rejectLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRejectLinkClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PartnerAcceptanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailAddress = null;

    // Listeners are removed so the views stop calling into the activity after unbinding.
    acceptButton.setOnClickListener(null);
    acceptButton = null;
    rejectLinkView.setOnClickListener(null);
    rejectLinkView = null;
  }
}
