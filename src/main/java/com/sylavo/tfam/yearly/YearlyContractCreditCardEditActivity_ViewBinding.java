/*
 * Binds the submit and term-of-use click handlers of a YearlyContractCreditCardEditActivity and
 * sets no view fields on the activity. The constructor looks up each view by id, remembers it and
 * sets a debounced listener that forwards to the activity. unbind clears those listeners once and
 * throws on a repeat call.
 */
package com.sylavo.tfam.yearly;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class YearlyContractCreditCardEditActivity_ViewBinding implements Unbinder {
    private YearlyContractCreditCardEditActivity target;

    private View submitButton;
    private View termOfUseLink;

    public YearlyContractCreditCardEditActivity_ViewBinding(final YearlyContractCreditCardEditActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, 2131363102, "method 'onSubmitButtonClicked'");
        submitButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitButtonClicked();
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
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first is what makes a second unbind throw. The stored views are still
            // needed for listener removal, which is why they are cleared afterwards.
            target = null;

            submitButton.setOnClickListener(null);
            submitButton = null;
            termOfUseLink.setOnClickListener(null);
            termOfUseLink = null;
        }
    }
}
