/*
 * Holds one error flag from a JSON reply and passes it through a Parcel as an int, 1 for true and
 * 0 for false.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DvdPayment(
    @Json(name="is_error")
    val isError: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DvdPayment> = Creator()
    }

    class Creator : Parcelable.Creator<DvdPayment> {
        override fun createFromParcel(parcel: Parcel): DvdPayment {
            // Any nonzero int reads back as true, so this accepts the 1 or 0 that writeToParcel
            // writes.
            return DvdPayment(
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DvdPayment?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isError) 1 else 0)
    }
}
