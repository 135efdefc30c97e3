/*
 * Holds a location entry with an id, a name and a sort value; Moshi maps it from JSON, and it can
 * be passed as a Parcelable.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressLocation(
    @Json(name = "location_id") val locationId: Int,
    @Json(name = "name") val name: String,
    @Json(name = "sort") val sort: Int
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AddressLocation> {
        override fun createFromParcel(parcel: Parcel): AddressLocation {
            return AddressLocation(parcel)
        }

        override fun newArray(size: Int): Array<AddressLocation?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads int, string, int in the order writeToParcel writes them; a null name in the parcel
     * makes !! throw.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    /**
     * Returning 0 means no file descriptors are among the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.locationId)
        parcel.writeString(this.name)
        parcel.writeInt(this.sort)
    }
}
