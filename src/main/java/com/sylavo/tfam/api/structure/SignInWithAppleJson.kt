/*
 * Holds the user id and token from an Apple sign-in response, readable from JSON through Moshi and
 * passable between Android components as a Parcelable.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignInWithAppleJson(
    @Json(name = "user_id") val userId: Int,
    @Json(name = "user_token") val userToken: String
): Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them, int then string; a null string
     * throws here.
     */
    constructor (parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(userToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SignInWithAppleJson> {
        override fun createFromParcel(parcel: Parcel): SignInWithAppleJson {
            return SignInWithAppleJson(parcel)
        }

        override fun newArray(size: Int): Array<SignInWithAppleJson?> {
            return arrayOfNulls(size)
        }
    }
}
