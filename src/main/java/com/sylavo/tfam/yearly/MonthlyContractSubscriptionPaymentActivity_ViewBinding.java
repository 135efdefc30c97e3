/*
 * Connects a MonthlyContractSubscriptionPaymentActivity to its view tree. The constructor resolves
 * three views into the activity's fields and sets debounced click listeners on five views, each
 * forwarding to one no-argument handler on the activity. The binding keeps its own reference to
 * each clicked view so unbind can remove the listeners, even though only the coupon button is also
 * exposed as an activity field. unbind nulls the activity fields first and then detaches and drops
 * each listener; a second call throws.
 */
package com.sylavo.tfam.yearly;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.view.PrintMonthlyPaymentDetailView;

public class MonthlyContractSubscriptionPaymentActivity_ViewBinding implements Unbinder {
    private MonthlyContractSubscriptionPaymentActivity target;

    /**
     * Same view object as target.inputCouponButton. It is kept separately because unbind nulls the
     * activity field before it clears the listener.
     */
    private View inputCouponButtonView;
    private View creditCardPaymentButton;
    private View careerPaymentButton;
    private View termOfUseLink;
    private View sctlLink;

    public MonthlyContractSubscriptionPaymentActivity_ViewBinding(final MonthlyContractSubscriptionPaymentActivity target, View source) {
        this.target = target;

        View view;
        target.printMonthlyPaymentDetailView = Utils.findRequiredViewAsType(source, 2131362879, "field 'printMonthlyPaymentDetailView'", PrintMonthlyPaymentDetailView.class);
        target.orderCount = Utils.findRequiredViewAsType(source, 2131362750, "field 'orderCount'", TextView.class);
        // findRequiredView throws IllegalStateException if the id is absent. The description
        // string names both the field and the method, so the message points at either use.
        view = Utils.findRequiredView(source, 2131362532, "field 'inputCouponButton' and method 'onInputCouponButtonClicked'");
        // castView checks that the view is a Button and throws IllegalStateException otherwise, so
        // changing the layout to another widget type fails here at bind time rather than at first
        // use.
        target.inputCouponButton = Utils.castView(view, 2131362532, "field 'inputCouponButton'", Button.class);
        inputCouponButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInputCouponButtonClicked();
            }
        });
        // The remaining four views are bound only for their click handler, so this binding holds
        // the only reference to each of them.
        view = Utils.findRequiredView(source, 2131362184, "method 'onCreditCardPaymentClicked'");
        creditCardPaymentButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCreditCardPaymentClicked();
            }
        });
        view = Utils.findRequiredView(source, 2131362051, "method 'onCareerPaymentClicked'");
        careerPaymentButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCareerPaymentClicked();
            }
        });
        view = Utils.findRequiredView(source, 2131363139, "method 'onTermOfUseLinkClicked'");
        termOfUseLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTermOfUseLinkClicked();
            }
        });
        view = Utils.findRequiredView(source, 2131362971, "method 'onSctlLinkClicked'");
        sctlLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSctlLinkClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MonthlyContractSubscriptionPaymentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.printMonthlyPaymentDetailView = null;
            target.orderCount = null;
            target.inputCouponButton = null;

            inputCouponButtonView.setOnClickListener(null);
            inputCouponButtonView = null;
            creditCardPaymentButton.setOnClickListener(null);
            creditCardPaymentButton = null;
            careerPaymentButton.setOnClickListener(null);
            careerPaymentButton = null;
            termOfUseLink.setOnClickListener(null);
            termOfUseLink = null;
            sctlLink.setOnClickListener(null);
            sctlLink = null;
        }
    }
}
