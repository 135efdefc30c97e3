/*
 * Connects PrintAccountActivity's fields to the views of its layout and routes three button clicks
 * to the activity's handler methods. The constructor fills the container, list and text fields,
 * and attaches debouncing click listeners to the edit-payment, delete-payment and cancel buttons.
 * The three button views are also kept in this binding so unbind can detach those listeners after
 * nulling every activity field. Any missing or mistyped view makes the constructor throw before
 * the later views are bound.
 */
package com.sylavo.tfam.print;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.linearlistview.LinearListView;
import com.sylavo.tfam.R;
import com.sylavo.tfam.view.CareerInfoView;
import com.sylavo.tfam.view.CreditCardInfoView;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

public class PrintAccountActivity_ViewBinding implements Unbinder {
  private PrintAccountActivity target;

  /**
   * Held only so unbind can remove the click listener; the activity's own editPaymentButton field
   * is nulled separately.
   */
  private View editPaymentButtonView;

  private View deletePaymentButtonView;

  /**
   * The cancel button has no field in the activity, so this reference is the only way unbind can
   * reach its listener.
   */
  private View cancelButtonView;

  public PrintAccountActivity_ViewBinding(PrintAccountActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener, so the same lookup result
    // feeds both.
    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", HackySwipeRefreshLayout.class);
    target.paymentInfoContainer = Utils.findRequiredView(source, R.id.paymentInfoContainer, "field 'paymentInfoContainer'");
    target.planInfoContainer = Utils.findRequiredView(source, R.id.planInfoContainer, "field 'planInfoContainer'");
    target.descriptionContainer = Utils.findRequiredView(source, R.id.descriptionContainer, "field 'descriptionContainer'");
    target.couponInfoContainer = Utils.findRequiredView(source, R.id.couponInfoContainer, "field 'couponInfoContainer'");
    target.paymentInfoEmptyView = Utils.findRequiredView(source, R.id.paymentInfoEmptyView, "field 'paymentInfoEmptyView'");
    target.creditCardContainer = Utils.findRequiredViewAsType(source, R.id.creditCardContainer, "field 'creditCardContainer'", CreditCardInfoView.class);
    target.careerContainer = Utils.findRequiredViewAsType(source, R.id.careerContainer, "field 'careerContainer'", CareerInfoView.class);
    // The description names the field and the handler, so a missing editPaymentButton produces an
    // error mentioning both.
    view = Utils.findRequiredView(source, R.id.editPaymentButton, "field 'editPaymentButton' and method 'onEditCreditCardInfoButtonClicked'");
    target.editPaymentButton = view;
    editPaymentButtonView = view;
    // The listener calls the constructor's target parameter, not this.target, so it keeps reaching
    // the activity after unbind clears the field until the listener itself is removed below.
    // Repeated taps arriving before the debouncer re-enables are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditCreditCardInfoButtonClicked();
      }
    });
    // Bound the same way as the edit button: field on the activity, reference kept here, and a
    // debounced call to onDeletePaymentClicked.
    view = Utils.findRequiredView(source, R.id.deletePaymentButton, "field 'deletePaymentButton' and method 'onDeletePaymentClicked'");
    target.deletePaymentButton = view;
    deletePaymentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeletePaymentClicked();
      }
    });
    target.subscriptionPlanLength = Utils.findRequiredViewAsType(source, R.id.subscriptionPlanLength, "field 'subscriptionPlanLength'", TextView.class);
    target.subscriptionPlanPrice = Utils.findRequiredViewAsType(source, R.id.subscriptionPlanPrice, "field 'subscriptionPlanPrice'", TextView.class);
    target.subscriptionPlanMessage = Utils.findRequiredViewAsType(source, R.id.subscriptionPlanMessage, "field 'subscriptionPlanMessage'", TextView.class);
    target.couponInfoListEmptyView = Utils.findRequiredView(source, R.id.couponInfoListEmptyView, "field 'couponInfoListEmptyView'");
    target.couponInfoListContainer = Utils.findRequiredView(source, R.id.couponInfoListContainer, "field 'couponInfoListContainer'");
    // Typed as LinearListView, so a layout that declares couponInfoList as another view type fails
    // here.
    target.couponInfoList = Utils.findRequiredViewAsType(source, R.id.couponInfoList, "field 'couponInfoList'", LinearListView.class);
    // Only a click handler is bound for cancel; the lookup still throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onCancelButtonClicked'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PrintAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so even if clearing fails partway, a later call
    // reports the bindings as cleared.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.paymentInfoContainer = null;
    target.planInfoContainer = null;
    target.descriptionContainer = null;
    target.couponInfoContainer = null;
    target.paymentInfoEmptyView = null;
    target.creditCardContainer = null;
    target.careerContainer = null;
    target.editPaymentButton = null;
    target.deletePaymentButton = null;
    target.subscriptionPlanLength = null;
    target.subscriptionPlanPrice = null;
    target.subscriptionPlanMessage = null;
    target.couponInfoListEmptyView = null;
    target.couponInfoListContainer = null;
    target.couponInfoList = null;

    // Removing each listener drops the anonymous class that holds the activity, so the views no
    // longer reference it; nulling the stored view lets this binding release them.
    editPaymentButtonView.setOnClickListener(null);
    editPaymentButtonView = null;
    deletePaymentButtonView.setOnClickListener(null);
    deletePaymentButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
