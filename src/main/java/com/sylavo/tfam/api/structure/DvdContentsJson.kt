/*
 * Carries a total in seconds and a minutes limit from JSON, and parcels them as two ints.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DvdContentsJson(
    @Json(name = "total_seconds")
    val totalSeconds: Int,
    @Json(name = "minutes_limit")
    val minutesLimit: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel reads by position, so totalSeconds must stay first and minutesLimit
        // second, or the two values swap.
        out.writeInt(totalSeconds)
        out.writeInt(minutesLimit)
    }

    companion object CREATOR : Parcelable.Creator<DvdContentsJson> {
        override fun createFromParcel(parcel: Parcel) = DvdContentsJson(
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<DvdContentsJson?> = arrayOfNulls(size)
    }
}
