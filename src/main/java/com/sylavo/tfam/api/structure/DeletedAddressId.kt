/*
 * Holds one address id, read from the "address_id" JSON key, and carries it through an Android
 * Parcel as a single int.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeletedAddressId(
    @Json(name = "address_id")
    val addressId: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(addressId)
    }

    companion object CREATOR : Parcelable.Creator<DeletedAddressId> {
        /**
         * Reads back the one int that writeToParcel wrote, so the two must stay in step.
         */
        override fun createFromParcel(parcel: Parcel) = DeletedAddressId(
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<DeletedAddressId?> = arrayOfNulls(size)
    }
}
