/*
 * Supplies the Australian postcode rules to the Country base class. The zip field gets a digit
 * keyboard and a four-character cap, and the validators return an empty string when the input is
 * valid or a localized message when it is not. Checking the second address field also sets an
 * error on its layout and moves focus there when it is empty. No address lookup is offered,
 * because lookupAddress returns null.
 */
package app.address2

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.AddressData
import io.reactivex.rxjava3.core.Observable

class AustraliaZipFormat : Country() {

    /**
     * Returns the given size unchanged, so getLengthError sees the length it was given. The
     * British format returns 0 here instead.
     */
    override fun getZipCodeSize(size: Int) = size

    override fun lookupAddress(context: Context, zipCode: String): Observable<AddressData>? = null

    override fun getCountryCode() = "AU"

    override fun getCountryNameResId() = R.string.country_australia

    override fun getLayoutResId() = R.layout.timers_address_field_au

    override fun getIconResId() = R.layout.country_icon_au

    override fun getExtraResId() = 0

    override fun setupZipInput(zipCodeEdit: EditText, listener: ZipFormatListener) {
        // setRawInputType only asks for a digit keyboard and adds no key filter, so the regex in
        // validateZipCode is what enforces digits.
        zipCodeEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER)
        // Replaces any existing filters with a single four-character cap.
        zipCodeEdit.filters = arrayOf(InputFilter.LengthFilter(4))
    }

    override fun validateAddress2Field(context: Context, address2Layout: TextInputLayout, address2EditText: EditText): String {
        // The caller gets the state-required text, while the layout shows the generic mandatory
        // message. An empty return means the field is valid.
        return if (address2EditText.length() == 0) {
            val errorMessage = context.getString(R.string.address_form_state_required)
            address2Layout.error = context.getString(R.string.AC_MandatoryFieldMsg)
            address2EditText.requestFocus()
            errorMessage
        } else {
            address2Layout.error = null
            ""
        }
    }

    override fun getLengthError(context: Context, zipCodeSize: Int): String {
        // Only a zero or negative size is an error. A size of 3, for example, returns "" here and
        // leaves the format check to validateZipCode.
        return if (zipCodeSize <= 0) {
            context.getString(R.string.AC_MandatoryFieldMsg)
        } else {
            ""
        }
    }

    override fun validateZipCode(context: Context, zipCode: Editable): String {
        // The pattern is anchored and accepts exactly four digits: "2000" passes, while "200" and
        // "20000" fail.
        return if (zipCode.matches("^[0-9]{4}$".toRegex())) {
            ""
        } else {
            context.getString(R.string.AC_MandatoryFieldMsg)
        }
    }

    companion object
}
