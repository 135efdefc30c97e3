/*
 * Declares a validator for the card number, expiration and CVC fields.
 */
package app.screens

import android.widget.EditText

class CardFormValidator {

    fun validate(
        numberEditText: EditText,
        expirationEditText: EditText,
        cvcEditText: EditText,
    ) {
    }
}
