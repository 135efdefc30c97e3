/*
 * Hooks the submit button and terms-of-use link of PrintEditCreditCardActivity to its click
 * handlers and removes those hooks on unbind. No activity field is assigned, so the binding only
 * owns listeners.
 */
package com.sylavo.tfam.print;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PrintEditCreditCardActivity_ViewBinding implements Unbinder {
  private PrintEditCreditCardActivity target;

  private View submitButtonView;

  private View termOfUseLinkView;

  public PrintEditCreditCardActivity_ViewBinding(PrintEditCreditCardActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'onSubmitButtonClicked'");
    submitButtonView = view;
    // Debounced, so a rapid double tap calls onSubmitButtonClicked once rather than twice.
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
    // Tested straight on the field, since no activity fields need clearing and no local copy is
    // kept.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Without this the listeners would keep calling the activity captured when the binding was
    // made.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    termOfUseLinkView.setOnClickListener(null);
    termOfUseLinkView = null;
  }
}
