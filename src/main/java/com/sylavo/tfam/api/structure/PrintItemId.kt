/*
 * Carries one integer id, read from the JSON key print_item_id. Between Android components it
 * travels as a Parcel holding that single int, so writeToParcel and createFromParcel must write
 * and read in the same order.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrintItemId (
        @Json(name = "print_item_id")
        val printItemId: Int
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(printItemId)
    }

    /**
     * It must be named CREATOR so the Parcelable framework can find it.
     */
    companion object CREATOR : Parcelable.Creator<PrintItemId> {
        override fun createFromParcel(parcel: Parcel): PrintItemId {
            val printItemId = parcel.readInt()
            return PrintItemId(printItemId)
        }

        override fun newArray(size: Int): Array<PrintItemId?> {
            return arrayOfNulls(size)
        }
    }
}
