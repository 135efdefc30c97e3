/*
 * Japan's address rules. The zip code is typed on a number keyboard and capped at 7 characters.
 * Each check returns "" when the input passes and the mandatory-field message when it fails. Japan
 * has no address lookup, no icon or extra resource, and its own address format.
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

/** Country rules for Japan, the default: seven-digit zip codes and an optional address2 field. */
class JapanZipFormat : Country() {

    override fun getZipCodeSize(size: Int) = size

    /**
     * Japan has no zip lookup, so callers get null instead of an Observable.
     */
    override fun lookupAddress(context: Context, zipCode: String): Observable<AddressData>? = null

    override fun getCountryCode() = "JP"

    override fun getCountryNameResId() = R.string.country_japan

    override fun getLayoutResId() = R.layout.timers_address_field_jp

    override fun getIconResId() = 0

    override fun getExtraResId() = 0

    override val addressFormatResId: Int get() = R.string.address_format_japan

    override fun setupZipInput(zipCodeEdit: EditText, listener: ZipFormatListener) {
        zipCodeEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER)
        // This replaces any filters set earlier, and input stops at 7 characters.
        zipCodeEdit.filters = arrayOf(InputFilter.LengthFilter(7))
    }

    /**
     * address2 is optional, so this check always passes.
     */
    override fun validateAddress2Field(context: Context, address2Layout: TextInputLayout, address2EditText: EditText) = ""

    /**
     * Only a size of exactly 7 passes, so a size of 6 gets the message.
     */
    override fun getLengthError(context: Context, zipCodeSize: Int) =
        if (zipCodeSize == 7) "" else context.getString(R.string.AC_MandatoryFieldMsg)

    /**
     * The code must be 7 digits and nothing else. "1234567" passes, but "123-4567" and "123456a"
     * fail.
     */
    override fun validateZipCode(context: Context, zipCode: Editable) =
        if (zipCode.matches("^[0-9]{7}$".toRegex())) "" else context.getString(R.string.AC_MandatoryFieldMsg)
}
