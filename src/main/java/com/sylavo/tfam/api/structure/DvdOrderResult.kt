/*
 * Holds a success flag and an integer identifier for an order, read from the JSON keys result and
 * contract_id and passable as a Parcel.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DvdOrderResult(
    @Json(name = "result") val result: Boolean,
    @Json(name = "contract_id") val contactId: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DvdOrderResult> = Creator()
    }

    class Creator : Parcelable.Creator<DvdOrderResult> {
        /**
         * Reads the flag as an int where nonzero is true, then the identifier, matching
         * writeToParcel's order.
         */
        override fun createFromParcel(parcel: Parcel): DvdOrderResult {
            return DvdOrderResult(
                parcel.readInt() != 0, parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DvdOrderResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (result) 1 else 0)
        out.writeInt(contactId)
    }
}
