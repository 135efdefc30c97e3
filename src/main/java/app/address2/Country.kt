package app.address2

import android.content.Context
import android.text.Editable
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.AddressData
import io.reactivex.rxjava3.core.Observable

/**
 * The address rules of one country: its form layout, zip code input and checks, and the format
 * that joins address1 and address2 into one line.
 */
abstract class Country {

    interface ZipFormatListener {
        fun onZipCodeEntered(zipCode: String)
        fun onZipCodeError(errorMessage: String)
        fun onZipCodeCleared()
    }

    abstract fun getZipCodeSize(size: Int): Int
    abstract fun lookupAddress(context: Context, zipCode: String): Observable<AddressData>?
    abstract fun getCountryCode(): String
    abstract fun getCountryNameResId(): Int
    abstract fun getLayoutResId(): Int
    abstract fun getIconResId(): Int
    abstract fun getExtraResId(): Int
    abstract fun setupZipInput(zipCodeEdit: EditText, listener: ZipFormatListener)
    abstract fun validateAddress2Field(context: Context, address2Layout: TextInputLayout, address2EditText: EditText): String
    abstract fun getLengthError(context: Context, zipCodeSize: Int): String
    abstract fun validateZipCode(context: Context, zipCode: Editable): String

    /** Takes address1 and address2, in that order. */
    open val addressFormatResId: Int get() = R.string.address_format_western

    /** The spinner's position 0 is the "select" prompt, so it counts as no region. */
    fun validateRegionId(context: Context, position: Int): String =
        if (position <= 0) context.getString(R.string.AC_MandatoryFieldMsg) else ""

    /** A region id below 1 (the prompt row) is sent as 0, meaning none. */
    fun resolveRegionId(locationId: Int): Int = if (locationId < 1) 0 else locationId

    companion object {
        @JvmStatic
        fun fromCode(countryCode: String?): Country = when (countryCode) {
            "US" -> UsZipFormat()
            "AU" -> AustraliaZipFormat()
            "GB" -> BritainZipFormat()
            else -> JapanZipFormat()
        }
    }
}
