/*
 * Connects a YearlyContractSubscriptionPaymentActivity to its layout. Two display views are
 * written into activity fields, and three click targets get debounced listeners that forward to
 * the activity's credit card payment, term-of-use and sctl handlers. Only this binding references
 * the three click targets, so unbind uses them to detach the listeners after clearing the activity
 * fields and the target. A second unbind throws.
 */
package com.sylavo.tfam.yearly;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.view.PrintYearlyPaymentDetailView;

public class YearlyContractSubscriptionPaymentActivity_ViewBinding implements Unbinder {
    private YearlyContractSubscriptionPaymentActivity target;

    private View creditCardPaymentButton;
    private View termOfUseLink;
    private View sctlLink;

    public YearlyContractSubscriptionPaymentActivity_ViewBinding(final YearlyContractSubscriptionPaymentActivity target, View source) {
        this.target = target;

        View view;
        // Both lookups throw IllegalStateException if the id is missing or the view has another
        // type, and this happens before any listener is set.
        target.orderCountView = Utils.findRequiredViewAsType(source, 2131362750, "field 'orderCountView'", TextView.class);
        target.printYearlyPaymentDetailView = Utils.findRequiredViewAsType(source, 2131362481, "field 'printYearlyPaymentDetailView'", PrintYearlyPaymentDetailView.class);
        view = Utils.findRequiredView(source, 2131362184, "method 'onCreditCardPaymentClicked'");
        creditCardPaymentButton = view;
        // The debounced listener drops any click that arrives before the re-enable runnable it
        // posts to the view has run, so a quick double tap produces one handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCreditCardPaymentClicked();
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
        // The local copy lets the activity's fields still be cleared after this.target has been
        // nulled.
        YearlyContractSubscriptionPaymentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.orderCountView = null;
            target.printYearlyPaymentDetailView = null;

            creditCardPaymentButton.setOnClickListener(null);
            creditCardPaymentButton = null;
            termOfUseLink.setOnClickListener(null);
            termOfUseLink = null;
            sctlLink.setOnClickListener(null);
            sctlLink = null;
        }
    }
}
