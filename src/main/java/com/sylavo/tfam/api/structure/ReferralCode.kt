/*
 * Holds a referral code string that Moshi maps to the referral_code key and that Android can pass
 * through a Parcel.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferralCode(
        @Json(name = "referral_code")
        val referralCode: String
) : Parcelable
{
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This is the only value written, so createFromParcel must read exactly one string.
        out.writeString(this.referralCode)
    }

    class Creator : Parcelable.Creator<ReferralCode> {
        override fun createFromParcel(source: Parcel): ReferralCode {
            // The !! throws if the parcel yields a null string, so the non-null property is never
            // built from null.
            return ReferralCode(source.readString()!!)
        }

        override fun newArray(size: Int): Array<ReferralCode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * JvmField exposes CREATOR as the static field that Android looks up by name when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ReferralCode> = Creator()
    }
}
