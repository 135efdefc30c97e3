/*
 * Wires a ContractPlanSelectionActivity to its layout. The constructor looks up two
 * SelectablePlanView children of the source view and stores them in the activity's fields, then
 * attaches a debounced click listener that calls the activity's onClick. unbind reverses this by
 * clearing the fields and the listener, and it may run only once per binding.
 */
package com.sylavo.tfam.yearly;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.SelectablePlanView;

public class ContractPlanSelectionActivity_ViewBinding implements Unbinder {
    private ContractPlanSelectionActivity target;

    /**
     * Kept only so unbind can detach the listener, because the activity has no field for this
     * view.
     */
    private View clickableView;

    public ContractPlanSelectionActivity_ViewBinding(final ContractPlanSelectionActivity target, View source) {
        this.target = target;

        View view;
        target.yearlyPlanSelection = Utils.findRequiredViewAsType(source, R.id.textStart, "field 'yearlyPlanSelection'", SelectablePlanView.class);
        target.monthlyPlanSelection = Utils.findRequiredViewAsType(source, R.id.loginTimeOrAge, "field 'monthlyPlanSelection'", SelectablePlanView.class);
        view = Utils.findRequiredView(source, R.id.borderAfterTable, "method 'onClick'");
        clickableView = view;
        // The anonymous listener captures the final target, so the view keeps a reference to the
        // activity until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ContractPlanSelectionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.yearlyPlanSelection = null;
            target.monthlyPlanSelection = null;

            clickableView.setOnClickListener(null);
            clickableView = null;
        }
    }
}
