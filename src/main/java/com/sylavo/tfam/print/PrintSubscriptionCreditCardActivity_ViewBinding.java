/*
 * Attaches debounced click handlers for the submit button and terms-of-use link of
 * PrintSubscriptionCreditCardActivity and takes them off on unbind. No activity fields are set, so
 * the binding stores the two views only to remove their listeners.
 */
package com.sylavo.tfam.print;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PrintSubscriptionCreditCardActivity_ViewBinding implements Unbinder {
  private PrintSubscriptionCreditCardActivity target;

  private View submitButtonView;

  private View termOfUseLinkView;

  public PrintSubscriptionCreditCardActivity_ViewBinding(PrintSubscriptionCreditCardActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'onSubmitButtonClicked'");
    submitButtonView = view;
    // Debounced, so taps arriving before the listener re-enables do not call onSubmitButtonClicked
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.termOfUseLink, "method 'onTermOfUseLinkClicked'");
    termOfUseLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermOfUseLinkClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Checked on the field itself since no activity fields need a local copy to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener still holds the activity from the constructor, so removing them ends the
    // views' reference to it.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    termOfUseLinkView.setOnClickListener(null);
    termOfUseLinkView = null;
  }
}
