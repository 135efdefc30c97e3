/*
 * Holds a payment customer record read from JSON through Moshi, with snake_case keys mapped by the
 * @Json names, and passes it between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the six fields in the same order and with the same types,
 * because Parcel values are read back by position.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentCustomer (
    @Json(name = "customer_id") val customerId: String,
    val email: String?,
    val name: String,
    @Json(name = "last4") val creditCardLastNumber: String,
    @Json(name = "exp_year") val expirationYear: Int,
    @Json(name = "exp_month") val expirationMonth: Int) : Parcelable {

    /**
     * Only email may be null; the other three strings are read back with !!.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(customerId)
        out.writeString(email)
        out.writeString(name)
        out.writeString(creditCardLastNumber)
        out.writeInt(expirationYear)
        out.writeInt(expirationMonth)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PaymentCustomer> {
        override fun createFromParcel(parcel: Parcel): PaymentCustomer {
            // Reads in exactly the order writeToParcel wrote; each !! throws if a non-null string
            // comes back as null.
            return PaymentCustomer(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<PaymentCustomer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentCustomer> = Creator()
    }
}
