/*
 * Attaches debounced click handlers for submit and term-of-use to a
 * YearlyContractCreditCardCreateActivity. No views are stored on the activity itself, so the
 * binding holds both views only to detach their listeners in unbind. Calling unbind a second time
 * throws because target is already null.
 */
package com.sylavo.tfam.yearly;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.sylavo.tfam.R;

public class YearlyContractCreditCardCreateActivity_ViewBinding implements Unbinder {
    private YearlyContractCreditCardCreateActivity target;

    private View submitButton;
    private View termOfUseLink;

    public YearlyContractCreditCardCreateActivity_ViewBinding(final YearlyContractCreditCardCreateActivity target, View source) {
        this.target = target;

        View view;
        // Each listener captures the final constructor parameter rather than the field, so
        // clearing the field in unbind does not stop a click; removing the listener does.
        view = Utils.findRequiredView(source, R.id.secondTabCropView, "method 'onSubmitButtonClicked'");
        submitButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.shortcut, "method 'onTermOfUseLinkClicked'");
        termOfUseLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTermOfUseLinkClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;

            submitButton.setOnClickListener(null);
            submitButton = null;
            termOfUseLink.setOnClickListener(null);
            termOfUseLink = null;
        }
    }
}
