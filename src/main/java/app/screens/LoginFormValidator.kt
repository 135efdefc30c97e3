/*
 * validate accepts two EditText fields and returns without reading or changing either.
 */
package app.screens

import android.widget.EditText

class LoginFormValidator {
    fun validate(
        emailEditText: EditText,
        passwordEditText: EditText,
    ) {
    }
}
