/*
 * Binds a YearlyContractPrintAccountActivity to its layout. The constructor fills eight activity
 * fields, including a swipe refresh layout, an empty view, a credit card view and three
 * subscription TextViews. It also sets debounced click listeners on the edit and cancel buttons
 * that call the activity's handlers. Both clickable views are kept in this binding as well, so
 * unbind can detach their listeners after it has nulled the activity fields. unbind may run once;
 * a second call throws.
 */
package com.sylavo.tfam.yearly;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.view.CreditCardInfoView;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

public class YearlyContractPrintAccountActivity_ViewBinding implements Unbinder {
    private YearlyContractPrintAccountActivity target;

    private View editButtonView;
    private View cancelButtonView;

    public YearlyContractPrintAccountActivity_ViewBinding(final YearlyContractPrintAccountActivity target, View source) {
        this.target = target;

        View view;
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131363112, "field 'swipeRefreshLayout'", HackySwipeRefreshLayout.class);
        // emptyView and editButton are stored as plain View, so findRequiredView is used without a
        // cast. cancelButton below goes through castView because its field is a Button.
        view = Utils.findRequiredView(source, 2131362791, "field 'emptyView'");
        target.emptyView = view;
        target.creditCardView = Utils.findRequiredViewAsType(source, 2131362790, "field 'creditCardView'", CreditCardInfoView.class);
        view = Utils.findRequiredView(source, 2131362305, "field 'editButton' and method 'onEditCreditCardInfoButtonClicked'");
        // editButton and editButtonView refer to the same view, and the second copy survives the
        // nulling of target.editButton in unbind.
        target.editButton = view;
        editButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditCreditCardInfoButtonClicked();
            }
        });
        target.subscriptionStartMonth = Utils.findRequiredViewAsType(source, 2131363109, "field 'subscriptionStartMonth'", TextView.class);
        target.subscriptionFinishMonth = Utils.findRequiredViewAsType(source, 2131363106, "field 'subscriptionFinishMonth'", TextView.class);
        target.subscriptionPlanCount = Utils.findRequiredViewAsType(source, 2131363104, "field 'subscriptionPlanCount'", TextView.class);
        view = Utils.findRequiredView(source, 2131362047, "field 'cancelButton' and method 'onCancelButtonClicked'");
        // castView throws IllegalStateException if the view with this id is not a Button.
        target.cancelButton = Utils.castView(view, 2131362047, "field 'cancelButton'", Button.class);
        cancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        YearlyContractPrintAccountActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.swipeRefreshLayout = null;
            target.emptyView = null;
            target.creditCardView = null;
            target.editButton = null;
            target.subscriptionStartMonth = null;
            target.subscriptionFinishMonth = null;
            target.subscriptionPlanCount = null;
            target.cancelButton = null;

            // Listeners are removed last, using the binding's own references, because the activity
            // fields holding the same views are already null.
            editButtonView.setOnClickListener(null);
            editButtonView = null;
            cancelButtonView.setOnClickListener(null);
            cancelButtonView = null;
        }
    }
}
