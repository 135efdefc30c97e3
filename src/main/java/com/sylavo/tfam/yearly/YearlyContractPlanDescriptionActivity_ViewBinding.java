/*
 * Looks up two TextViews and a DisclaimerView in the source view and assigns them to a
 * YearlyContractPlanDescriptionActivity's fields, registering no listeners. unbind nulls those
 * three fields and the stored target, throwing IllegalStateException if called again.
 */
package com.sylavo.tfam.yearly;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.view.DisclaimerView;

public class YearlyContractPlanDescriptionActivity_ViewBinding implements Unbinder {
    private YearlyContractPlanDescriptionActivity target;

    public YearlyContractPlanDescriptionActivity_ViewBinding(YearlyContractPlanDescriptionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when a view is missing or of another
        // type, so after the constructor returns all three activity fields are set.
        target.titleTextView = Utils.findRequiredViewAsType(source, 2131363271, "field 'titleTextView'", TextView.class);
        target.messageTextView = Utils.findRequiredViewAsType(source, 2131363270, "field 'messageTextView'", TextView.class);
        target.disclaimerView = Utils.findRequiredViewAsType(source, 2131363272, "field 'disclaimerView'", DisclaimerView.class);
    }

    @Override
    public void unbind() {
        YearlyContractPlanDescriptionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.titleTextView = null;
            target.messageTextView = null;
            target.disclaimerView = null;

        }
    }
}
