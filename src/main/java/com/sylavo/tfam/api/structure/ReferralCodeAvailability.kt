/*
 * Holds whether registration is allowed, read from the can_register JSON key, and can be passed
 * through an Android Parcel.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferralCodeAvailability(
        @Json(name = "can_register")
        val canRegister: Boolean
    ) : Parcelable
{
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // true is stored as 1 and false as 0, and createFromParcel treats any nonzero int as true.
        out.writeInt(if(this.canRegister) 1 else 0)
    }

    class Creator : Parcelable.Creator<ReferralCodeAvailability> {
        override fun createFromParcel(source: Parcel): ReferralCodeAvailability {
            return ReferralCodeAvailability(
                    source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ReferralCodeAvailability?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * JvmField makes CREATOR a real static field, which Android requires for Parcelable
         * classes.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ReferralCodeAvailability> = Creator()
    }
}
