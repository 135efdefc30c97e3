/*
 * Carries an invite's URL and share message between activities as a Parcelable.
 */
package com.sylavo.tfam.familyinvite

import android.os.Parcel
import android.os.Parcelable

data class FamilyInvitationData(
    val url: String,
    val message: String
) : Parcelable {

    /**
     * Writes url, then message; createFromParcel must read them in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR :
        Parcelable.Creator<FamilyInvitationData> {
        override fun createFromParcel(parcel: Parcel): FamilyInvitationData {
            // Throws if either string was written as null.
            return FamilyInvitationData(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FamilyInvitationData?> {
            return arrayOfNulls(size)
        }
    }

}
