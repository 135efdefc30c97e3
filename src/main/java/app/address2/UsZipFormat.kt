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

class UsZipFormat : Country() {

    override fun getZipCodeSize(size: Int) = size

    override fun lookupAddress(context: Context, zipCode: String): Observable<AddressData>? = null

    override fun getCountryCode() = "US"

    override fun getCountryNameResId() = R.string.country_united_states

    override fun getLayoutResId() = R.layout.timers_address_field_us

    override fun getIconResId() = R.layout.country_icon_us

    override fun getExtraResId() = 0

    override fun setupZipInput(zipCodeEdit: EditText, listener: ZipFormatListener) {
        zipCodeEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER)
        // With five numeric characters at most, a ZIP+4 form such as "12345-6789" cannot be
        // entered.
        zipCodeEdit.filters = arrayOf(InputFilter.LengthFilter(5))
    }

    override fun validateAddress2Field(context: Context, address2Layout: TextInputLayout, address2EditText: EditText): String {
        // Empty field: sets the mandatory message on the layout, focuses the field and returns the
        // state error. Otherwise it clears the error and returns "".
        return if (address2EditText.length() == 0) {
            val errorMessage = context.getString(R.string.AGActivity_AddField_State_Error)
            address2Layout.error = context.getString(R.string.AC_MandatoryFieldMsg)
            address2EditText.requestFocus()
            errorMessage
        } else {
            address2Layout.error = null
            ""
        }
    }

    override fun getLengthError(context: Context, zipCodeSize: Int): String {
        // A size of zero or less counts as a missing ZIP code.
        return if (zipCodeSize <= 0) {
            context.getString(R.string.AC_MandatoryFieldMsg)
        } else {
            ""
        }
    }

    override fun validateZipCode(context: Context, zipCode: Editable): String {
        // Needs exactly five digits: "12345" passes, "1234" fails. Empty or invalid input returns
        // the mandatory message.
        return if (zipCode.matches("^[0-9]{5}$".toRegex())) {
            ""
        } else {
            context.getString(R.string.AC_MandatoryFieldMsg)
        }
    }

    companion object
}
