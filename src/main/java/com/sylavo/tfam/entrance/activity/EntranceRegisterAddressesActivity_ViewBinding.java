/*
 * Connects an EntranceRegisterAddressesActivity to its layout. The view with id submit serves as
 * both the submitButton field and the trigger for submit(). countView is filled from
 * R.id.count_down, and the skip view's clicks call skip(). unbind nulls the activity's fields and
 * removes both click listeners.
 */
package com.sylavo.tfam.entrance.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class EntranceRegisterAddressesActivity_ViewBinding implements Unbinder {
    private EntranceRegisterAddressesActivity target;

    private View submitView;
    private View skipView;

    public EntranceRegisterAddressesActivity_ViewBinding(
            final EntranceRegisterAddressesActivity target,
            View source) {
        this.target = target;

        View view;
        // One lookup serves two purposes: the same view is assigned to submitButton and receives
        // the submit click listener.
        view = Utils.findRequiredView(source, R.id.submit, "field 'submitButton' and method 'submit'");
        target.submitButton = Utils.c(view, R.id.submit, "field 'submitButton'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.submit();
            }
        });
        target.countView = Utils.b(source, R.id.count_down, "field 'countView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.skip, "method 'skip'");
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.skip();
            }
        });
    }

    @Override
    public void unbind() {
        EntranceRegisterAddressesActivity target = this.target;
        // Clearing target before the other work makes any repeat unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.submitButton = null;
        target.countView = null;

        // The views kept in fields are used here to remove the listeners that call submit and
        // skip.
        submitView.setOnClickListener(null);
        submitView = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
