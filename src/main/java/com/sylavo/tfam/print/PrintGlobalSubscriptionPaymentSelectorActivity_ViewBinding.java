/*
 * Binds PrintGlobalSubscriptionPaymentSelectorActivity's payment detail and selector views, two
 * text fields and the change-payment button. Clicks on change-payment and the terms-of-use link go
 * to the activity through debouncing listeners. Both clickable views are also kept here so unbind
 * can remove the listeners after nulling the seven activity fields.
 */
package com.sylavo.tfam.print;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.PrintPaymentDetailView;
import com.sylavo.tfam.view.PrintPaymentSelectView;

public class PrintGlobalSubscriptionPaymentSelectorActivity_ViewBinding implements Unbinder {
  private PrintGlobalSubscriptionPaymentSelectorActivity target;

  private View changePaymentView;

  private View termOfUseLinkView;

  public PrintGlobalSubscriptionPaymentSelectorActivity_ViewBinding(
      PrintGlobalSubscriptionPaymentSelectorActivity target, View source) {
    this.target = target;

    View view;
    // Both detail views must be PrintPaymentDetailView instances; another type under either id
    // fails binding.
    target.thisMonthDetailView = Utils.findRequiredViewAsType(source, R.id.thisMonthDetailView, "field 'thisMonthDetailView'", PrintPaymentDetailView.class);
    target.everyMonthDetailView = Utils.findRequiredViewAsType(source, R.id.everyMonthDetailView, "field 'everyMonthDetailView'", PrintPaymentDetailView.class);
    // The credit-card and resume selectors share the PrintPaymentSelectView type but come from
    // separate ids, so each field gets its own view.
    target.creditCardSelectView = Utils.findRequiredViewAsType(source, R.id.creditCardSelectView, "field 'creditCardSelectView'", PrintPaymentSelectView.class);
    target.resumeSelectView = Utils.findRequiredViewAsType(source, R.id.resumeSelectView, "field 'resumeSelectView'", PrintPaymentSelectView.class);
    // The field name differs from the id: orderCountView is filled from the view with id
    // orderCount.
    target.orderCountView = Utils.findRequiredViewAsType(source, R.id.orderCount, "field 'orderCountView'", TextView.class);
    target.campaignInfo = Utils.findRequiredViewAsType(source, R.id.campaignInfo, "field 'campaignInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.changePayment, "field 'changePayment' and method 'onClickChangePayment'");
    // Cast from the same lookup that gets the listener; if the view is not a Button, castView
    // throws, naming 'changePayment'.
    target.changePayment = Utils.castView(view, R.id.changePayment, "field 'changePayment'", Button.class);
    changePaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangePayment();
      }
    });
    // Only a handler is bound for the link; the activity has no field for it.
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
    PrintGlobalSubscriptionPaymentSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind throws instead of detaching twice.
    this.target = null;

    target.thisMonthDetailView = null;
    target.everyMonthDetailView = null;
    target.creditCardSelectView = null;
    target.resumeSelectView = null;
    target.orderCountView = null;
    target.campaignInfo = null;
    target.changePayment = null;

    // Listeners are removed after the fields, since the views themselves are still needed for this
    // step.
    changePaymentView.setOnClickListener(null);
    changePaymentView = null;
    termOfUseLinkView.setOnClickListener(null);
    termOfUseLinkView = null;
  }
}
