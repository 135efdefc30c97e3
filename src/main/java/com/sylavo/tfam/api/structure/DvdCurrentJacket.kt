/*
 * Carries a Boolean flag and two URL strings, one of them nullable, which can be read from JSON
 * under the annotated keys and passed between Android components as a Parcelable. writeToParcel
 * and Creator.createFromParcel must agree on the order: an int for the flag, then frameImageUrl,
 * then imageUrl.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=true)
data class DvdCurrentJacket(
    @Json(name = "is_illustration")
    val isIllustration: Boolean,

    @Json(name = "frame_image_url")
    val frameImageUrl: String,

    @Json(name = "image_url")
    val imageUrl: String?

    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is stored as 1 or 0, and reading treats any non-zero int as true.
        parcel.writeInt(if (isIllustration) 1 else 0)
        parcel.writeString(frameImageUrl)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DvdCurrentJacket> {
        override fun createFromParcel(parcel: Parcel): DvdCurrentJacket {
            // The !! holds because writeToParcel writes frameImageUrl from a non-null property.
            // imageUrl may read back as null.
            return DvdCurrentJacket(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString())
        }

        override fun newArray(size: Int): Array<DvdCurrentJacket?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DvdCurrentJacket> = Creator()
    }

}
