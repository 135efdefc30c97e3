/*
 * Assigns the six views of a credit card form to fields of a PrintCreditCardFormFragment. The
 * views are the expiration date, card number and CVC, each as a TextInputLayout wrapper plus its
 * inner text field. No clicks are bound, so unbind only nulls these fields and clears the target;
 * calling it a second time throws IllegalStateException.
 */
package com.sylavo.tfam.print.component;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.R;
import com.uphyca.creditcardedittext.CreditCardNumberEditText;

public class PrintCreditCardFormFragment_ViewBinding implements Unbinder {

    private PrintCreditCardFormFragment target;

    public PrintCreditCardFormFragment_ViewBinding(
            PrintCreditCardFormFragment target,
            View source) {
        this.target = target;

        target.expirationDateTextInputLayout = Utils.findRequiredViewAsType(source, R.id.expiration_date_text_input_layout, "field 'expirationDateTextInputLayout'", TextInputLayout.class);
        target.expirationDateEditText = Utils.findRequiredViewAsType(source, R.id.expiration_date_edit_text, "field 'expirationDateEditText'", EditText.class);
        target.numberTextInputLayout = Utils.findRequiredViewAsType(source, R.id.number_text_input_layout, "field 'numberTextInputLayout'", TextInputLayout.class);
        // The number field must be a CreditCardNumberEditText; a plain EditText at this id makes
        // the lookup throw and stops the constructor.
        target.numberEditText = Utils.findRequiredViewAsType(source, R.id.number_edit_text, "field 'numberEditText'", CreditCardNumberEditText.class);
        target.cvcTextInputLayout = Utils.findRequiredViewAsType(source, R.id.cvc_text_input_layout, "field 'cvcTextInputLayout'", TextInputLayout.class);
        target.cvcEditText = Utils.findRequiredViewAsType(source, R.id.cvc_edit_text, "field 'cvcEditText'", EditText.class);
    }

    @Override
    public void unbind() {
        PrintCreditCardFormFragment target = this.target;
        // target is null only after an earlier unbind, so this check turns a repeated call into an
        // immediate error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Once the fields are nulled, the views can be released even while the fragment object is
        // still referenced elsewhere.
        this.target = null;

        target.expirationDateTextInputLayout = null;
        target.expirationDateEditText = null;
        target.numberTextInputLayout = null;
        target.numberEditText = null;
        target.cvcTextInputLayout = null;
        target.cvcEditText = null;
    }
}
