/*
 * Carries one slideshow photo as decoded from JSON, with its URL, ids, hash, timestamps, size,
 * session string and active value, and flattens it into a Parcel field by field. writeToParcel and
 * createFromParcel must handle the same twelve values in the same order and with the same types,
 * because a Parcel holds no field names; moving one field on either side shifts every later read.
 * DvdPhotoJson reuses both methods to nest photos inside its own Parcel.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.sylavo.tfam.api.moshi.TimersBoolean

/**
 * Photo used for DVD slideshow
 */
@JsonClass(generateAdapter = true)
data class DvdPhoto(
    @Json(name = "image_url")
    val photoUrl: String,
    @Json(name = "photo_id")
    val photoId: Int,
    @Json(name = "photo_hash")
    val photoHash: String,
    @Json(name="photo_date")
    val photoDate: Long,
    @Json(name = "reg_date")
    val regDate: Long,
    @Json(name = "user_id")
    val userId: Int,
    @Json(name = "family_id")
    val familyId: Int,
    @Json(name = "fav")
    @TimersBoolean
    val isFavorite: Boolean,
    @Json(name = "width")
    val width: Int,
    @Json(name = "height")
    val height: Int,
    @Json(name = "session_id")
    val sessionId: String,
    @Json(name = "is_active")
    val isActive: Int
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DvdPhoto> = Creator()
        }

        class Creator :
            Parcelable.Creator<DvdPhoto> {
            /**
             * Reads the values back in writeToParcel's order. The three strings are asserted
             * non-null, so a Parcel whose string slots hold null throws here.
             */
            override fun createFromParcel(parcel: Parcel): DvdPhoto {
                return DvdPhoto(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<DvdPhoto?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(photoUrl)
            dest.writeInt(photoId)
            dest.writeString(photoHash)
            dest.writeLong(photoDate)
            dest.writeLong(regDate)
            dest.writeInt(userId)
            dest.writeInt(familyId)
            // The favorite flag is stored as 1 or 0 and read back with any nonzero int meaning
            // true, while isActive stays a plain int in both directions.
            dest.writeInt(if (isFavorite) 1 else 0)
            dest.writeInt(width)
            dest.writeInt(height)
            dest.writeString(sessionId)
            dest.writeInt(isActive)
        }
    }
