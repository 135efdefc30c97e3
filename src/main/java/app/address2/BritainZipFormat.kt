/*
 * Handles British postcodes, which mix letters and digits and carry a space before the last three
 * characters. setupZipInput uppercases the input, caps it at eight characters and adds a watcher
 * that trims it to seven while no space is present. validateZipCode first inserts a missing space
 * into the Editable in place and then checks the spaced pattern, so the text the user sees can
 * change during validation. getZipCodeSize always reports 0 and getLengthError never returns an
 * error, so every check rests on the pattern.
 */
package app.address2

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.AddressData
import io.reactivex.rxjava3.core.Observable

class BritainZipFormat : Country() {

    override fun getZipCodeSize(size: Int) = 0

    override fun lookupAddress(context: Context, zipCode: String): Observable<AddressData>? = null

    override fun getCountryCode() = "GB"

    override fun getCountryNameResId() = R.string.country_britain

    override fun getLayoutResId() = R.layout.timers_address_field_uk

    override fun getIconResId() = R.layout.country_icon_uk

    override fun getExtraResId() = 0

    override fun setupZipInput(zipCodeEdit: EditText, listener: ZipFormatListener) {
        // Eight characters allows a spaced code such as "AB12 3CD". AllCaps uppercases letters as
        // they are entered, so the [A-Z0-9] patterns can match them.
        zipCodeEdit.filters = arrayOf(InputFilter.LengthFilter(8), InputFilter.AllCaps())
        // The watcher tightens the limit to seven characters while the text has no space.
        zipCodeEdit.addTextChangedListener(ZipLengthWatcher())
    }

    override fun validateAddress2Field(context: Context, address2Layout: TextInputLayout, address2EditText: EditText): String {
        return if (address2EditText.length() == 0) {
            val errorMessage = context.getString(R.string.AGActivity_AddField_County_Error)
            address2Layout.error = context.getString(R.string.AC_MandatoryFieldMsg)
            address2EditText.requestFocus()
            errorMessage
        } else {
            address2Layout.error = null
            ""
        }
    }

    /**
     * Always returns "", so an empty field is caught only by validateZipCode.
     */
    override fun getLengthError(context: Context, zipCodeSize: Int) = ""

    override fun validateZipCode(context: Context, zipCode: Editable): String {
        // This runs before the match, so "AB12CD" becomes "AB1 2CD" first. Text that already has a
        // space fails the unspaced pattern and is left as it is.
        formatZipCode(zipCode)
        // The pattern needs 2–4 characters, one whitespace character, then 3 characters. "AB1 2CD"
        // passes and "A 2CD" fails.
        return if (zipCode.matches("^([A-Z0-9]{2,4})\\s([A-Z0-9]{3})$".toRegex())) {
            ""
        } else {
            context.getString(R.string.AC_MandatoryFieldMsg)
        }
    }

    private fun formatZipCode(zipCode: Editable) {
        // Matches only 5 to 7 characters with no space.
        val matchResult =
            Regex("^([A-Z0-9]{2,4})([A-Z0-9]{3})$").matches(zipCode)
        if (matchResult) {
            // For "AB12CD" the length is 6, so the space goes in at index 3.
            val itemToFormat = zipCode.length - 3 // Insert a space before the last three characters
            zipCode.insert(itemToFormat, " ")
        }
    }

    private class ZipLengthWatcher : TextWatcher {

        private fun exceedsLength(zipCode: Editable): Boolean {
            // The limit is seven characters without a space and eight with one. Typing an eighth
            // character into "AB122CD" gives length 8, which is more than 7, so that character is
            // removed.
            val maxLength = if (zipCode.contains(' ', ignoreCase = true)) 8 else 7
            return zipCode.length > maxLength
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(zipCode: Editable?) {
            if (zipCode == null) return

            val shouldDelete = exceedsLength(zipCode)
            // Delete last character if entered text length exceeds maximum
            if (shouldDelete) zipCode.delete(zipCode.length - 1, zipCode.length)
        }
    }

    companion object
}
