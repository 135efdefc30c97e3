/*
 * Declares a validator whose validate call takes a context, a country code and the address form's
 * name, zip, region and address fields.
 */
package app.screens

import android.content.Context
import android.widget.EditText
import android.widget.Spinner

class AddressFormValidator {
    fun validate(
        context: Context,
        countryCode: String,
        nameEdit: EditText,
        zipEdit: EditText,
        regionSpinner: Spinner,
        address1Edit: EditText,
        address2Edit: EditText,
    ) {
    }
}
