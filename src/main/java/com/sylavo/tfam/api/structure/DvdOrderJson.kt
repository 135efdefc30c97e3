/*
 * Carries an order's two flags, four month numbers, a trial price, a unit price and a currency
 * code, which Moshi maps from snake_case JSON keys and Android can pass between components as a
 * Parcel. The Parcel form is positional: writeToParcel writes the fields in declaration order and
 * Creator reads them back in that same order, so the two must change together.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DvdOrderJson(
    @Json(name = "is_trial") val isTrial: Boolean,
    @Json(name = "is_contracted") val isContracted: Boolean,
    @Json(name = "recording_start_month") val recordingStartMonth: Int,
    @Json(name = "recording_end_month") val recordingEndMonth: Int,
    @Json(name = "contract_deadline_month") val contractDeadlineMonth: Int,
    @Json(name = "delivery_month") val deliveryMonth: Int,
    @Json(name = "trial_unit_price") val trialUnitPrice: Double,
    @Json(name = "unit_price") val unitPrice: Double,
    @Json(name = "currency_code") val currencyCode: String
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for a Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DvdOrderJson> = Creator()
    }

    class Creator : Parcelable.Creator<DvdOrderJson> {
        override fun createFromParcel(parcel: Parcel): DvdOrderJson {
            // Reads mirror writeToParcel: two ints turned back into booleans (any nonzero is
            // true), four ints, two doubles, then the string, which is asserted non-null because
            // currencyCode is non-nullable.
            return DvdOrderJson(
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readDouble(), parcel.readDouble(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DvdOrderJson?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Booleans travel as ints, 1 for true and 0 for false.
        out.writeInt(if (isTrial) 1 else 0)
        out.writeInt(if (isContracted) 1 else 0)
        out.writeInt(recordingStartMonth)
        out.writeInt(recordingEndMonth)
        out.writeInt(contractDeadlineMonth)
        out.writeInt(deliveryMonth)
        out.writeDouble(trialUnitPrice)
        out.writeDouble(unitPrice)
        out.writeString(currencyCode)
    }
}
