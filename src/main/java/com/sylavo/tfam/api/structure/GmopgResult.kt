/*
 * Holds a payment-token response made of result codes and one nested token record, decoded from
 * JSON by Moshi and passed between Android components as a Parcelable. Parceling is written by
 * hand. The outer object writes its string list and then has the nested record append its own
 * fields inline. The creator must therefore read them back in that same order, with no marker
 * between them. Every field is non-null, so a parcel holding null for any value fails on read
 * instead of yielding a partial object.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
        generateAdapter = true
)
data class GmopgResult(
        @Json(name = "resultCode") val resultCode: List<String>,
        @Json(name = "tokenObject") val tokenObject: TokenObject
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(resultCode)
        // The token fields go straight into this parcel rather than as a nested Parcelable, which
        // is why createFromParcel hands the same parcel to TokenObject.CREATOR.
        tokenObject.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GmopgResult> {
            override fun createFromParcel(parcel: Parcel): GmopgResult {
                // The reads mirror writeToParcel in order, and the !! makes a null list throw.
                return GmopgResult(
                        parcel.createStringArrayList()!!,
                        TokenObject.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<GmopgResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    @JsonClass(
            generateAdapter = true
    )
    data class TokenObject(
            @Json(name = "token") val token: List<String>,
            @Json(name = "toBeExpiredAt") val toBeExpiredAt: String,
            @Json(name = "maskedCardNo") val maskedCardNo: String,
            @Json(name = "isSecurityCodeSet") val isSecurityCodeSet: Boolean
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeStringList(token)
            out.writeString(toBeExpiredAt)
            out.writeString(maskedCardNo)
            // The flag is stored as 1 or 0, and the creator treats any non-zero int as true.
            out.writeInt(if (isSecurityCodeSet) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<TokenObject> {
                override fun createFromParcel(parcel: Parcel): TokenObject {
                    return TokenObject(
                            parcel.createStringArrayList()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<TokenObject?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
