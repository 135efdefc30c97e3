/*
 * Connects the views of a PrintSubscriptionPaymentSelectorActivity layout to fields of the
 * activity and sends four kinds of click to its handler methods. The constructor finds each view
 * by id under source and assigns it to target. For each clickable view it also sets a debouncing
 * listener that calls back into target. The four clickable views are kept in this object so that
 * unbind can detach their listeners later. unbind may run only once after construction: it nulls
 * every field the constructor set and throws if called again.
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

/**
 * Holds target only between construction and unbind; a null target means the bindings are already
 * cleared.
 */
public class PrintSubscriptionPaymentSelectorActivity_ViewBinding implements Unbinder {

    private PrintSubscriptionPaymentSelectorActivity target;

    /**
     * Kept only so unbind can remove the listener; the activity's changePayment field holds the
     * same view cast to Button.
     */
    private View changePaymentView;

    private View inputCouponView;

    /**
     * The terms-of-use and sctl link views get click routing but no activity field, so this field
     * and sctlLinkView are the only references unbind has to them.
     */
    private View termOfUseLinkView;

    private View sctlLinkView;

    /**
     * Each required lookup throws if the id is missing under source or the view has the wrong
     * type, and the quoted text names the field or method in that error. Each click view is found
     * before its listener is set.
     */
    public PrintSubscriptionPaymentSelectorActivity_ViewBinding(final PrintSubscriptionPaymentSelectorActivity target, View source) {
        this.target = target;

        View view;
        target.thisMonthDetailView = Utils.findRequiredViewAsType(source, R.id.this_month_detail_view, "field 'thisMonthDetailView'", PrintPaymentDetailView.class);
        target.everyMonthDetailView = Utils.findRequiredViewAsType(source, R.id.every_month_detail_view, "field 'everyMonthDetailView'", PrintPaymentDetailView.class);
        target.creditCardSelectView = Utils.findRequiredViewAsType(source, R.id.credit_card_select_view, "field 'creditCardSelectView'", PrintPaymentSelectView.class);
        target.docomoSelectView = Utils.findRequiredViewAsType(source, R.id.docomo_select_view, "field 'docomoSelectView'", PrintPaymentSelectView.class);
        target.auSelectView = Utils.findRequiredViewAsType(source, R.id.au_select_view, "field 'auSelectView'", PrintPaymentSelectView.class);
        target.softbankSelectView = Utils.findRequiredViewAsType(source, R.id.softbank_select_view, "field 'softbankSelectView'", PrintPaymentSelectView.class);
        target.resumeSelectView = Utils.findRequiredViewAsType(source, R.id.resume_select_view, "field 'resumeSelectView'", PrintPaymentSelectView.class);
        target.orderCountView = Utils.findRequiredViewAsType(source, R.id.order_count, "field 'orderCountView'", TextView.class);
        target.campaignInfo = Utils.findRequiredViewAsType(source, R.id.campaign_info, "field 'campaignInfo'", TextView.class);
        // One lookup serves both the field and the handler: findRequiredView returns a plain View,
        // castView checks that it is a Button before storing it in the field, and the uncast view
        // is kept for unbind.
        view = Utils.findRequiredView(source, R.id.change_payment, "field 'changePayment' and method 'onClickChangePayment'");
        target.changePayment = Utils.castView(view, R.id.change_payment, "field 'changePayment'", Button.class);
        changePaymentView = view;
        // DebouncingOnClickListener drops a quick repeat click before it reaches doClick, so a
        // fast double tap does not call onClickChangePayment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickChangePayment();
            }
        });
        view = Utils.findRequiredView(source, R.id.input_coupon_button, "field 'inputCouponButton' and method 'onInputCouponButtonClicked'");
        target.inputCouponButton = Utils.castView(view, R.id.input_coupon_button, "field 'inputCouponButton'", Button.class);
        inputCouponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onInputCouponButtonClicked();
            }
        });
        // Only a click route to onTermOfUseLinkClicked is set here; the activity gets no field for
        // this view.
        view = Utils.findRequiredView(source, R.id.term_of_use_link, "method 'onTermOfUseLinkClicked'");
        termOfUseLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTermOfUseLinkClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.sctl_link, "method 'onSctlLinkClicked'");
        sctlLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSctlLinkClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PrintSubscriptionPaymentSelectorActivity target = this.target;
        // A second call finds target already null and fails fast instead of clearing views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so the binding already counts as unbound while the rest of
        // this method runs.
        this.target = null;

        target.thisMonthDetailView = null;
        target.everyMonthDetailView = null;
        target.creditCardSelectView = null;
        target.docomoSelectView = null;
        target.auSelectView = null;
        target.softbankSelectView = null;
        target.resumeSelectView = null;
        target.orderCountView = null;
        target.campaignInfo = null;
        target.changePayment = null;
        target.inputCouponButton = null;

        // The anonymous listeners hold target. Removing them from the views means a view that
        // stays referenced no longer keeps the activity reachable.
        changePaymentView.setOnClickListener(null);
        changePaymentView = null;
        inputCouponView.setOnClickListener(null);
        inputCouponView = null;
        termOfUseLinkView.setOnClickListener(null);
        termOfUseLinkView = null;
        sctlLinkView.setOnClickListener(null);
        sctlLinkView = null;
    }
}
