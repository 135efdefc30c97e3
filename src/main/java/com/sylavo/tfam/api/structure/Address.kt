/*
 * Holds one address record that Moshi maps from snake_case JSON keys and that Android can pass
 * between components as a Parcelable. The private Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, so the two must be changed together.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter makes Moshi use the generated AddressJsonAdapter instead of reflection.
 */
@JsonClass(generateAdapter = true)
data class Address(
    @Json(name = "address_id") val id: Int,
    @Json(name = "family_id") val familyId: Int,
    @Json(name = "user_id") val userId: Int,
    @Json(name = "name") val name: String,
    @Json(name = "country_code") val countryCode: String,
    @Json(name = "location_id") val locationId: Int,
    @Json(name = "postal_code") val postalCode: String,
    @Json(name = "address_type") val addressType: Int,
    @Json(name = "phone_number") val phoneNumber: String,
    @Json(name = "reg_date") val regDate: Int,
    @Json(name = "update_date") val updateDate: Int,
    @Json(name = "address1") val address1: String,
    @Json(name = "address2") val address2: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            return Address(parcel)
        }

        /**
         * Android uses this to allocate typed arrays when unparceling, and every element starts as
         * null.
         */
        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each readString is forced non-null with !!, so a parcel holding a null string at that
     * position throws here.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    /**
     * Returning 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.id)
        parcel.writeInt(this.familyId)
        parcel.writeInt(this.userId)
        parcel.writeString(this.name)
        parcel.writeString(this.countryCode)
        parcel.writeInt(this.locationId)
        parcel.writeString(this.postalCode)
        parcel.writeInt(this.addressType)
        parcel.writeString(this.phoneNumber)
        parcel.writeInt(this.regDate)
        parcel.writeInt(this.updateDate)
        parcel.writeString(this.address1)
        parcel.writeString(this.address2)
    }
}
