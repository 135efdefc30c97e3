/*
 * Holds one video record that Moshi fills from JSON, with each property bound to a snake_case key,
 * and that Android can pass between components as a Parcelable. writeToParcel and createFromParcel
 * handle the eight fields in the same fixed order, so the two must be changed together. length()
 * reads the stored length as milliseconds and splits it into minutes and seconds.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.concurrent.TimeUnit

@JsonClass(generateAdapter = true)
data class DvdVideo(
    @Json(name = "video_id") val videoId: Int,
    @Json(name = "video_hash") val videoHash: String,
    @Json(name = "video_date") val videoDate: Long,
    @Json(name = "reg_date") val regDate: Long,
    @Json(name = "length") val length: Int,
    @Json(name = "tier") val tier: Int,
    @Json(name = "video_object_name") val videoObjectName: String,
    @Json(name = "thumbnail_object_name") val thumbnailObjectName: String
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Converts milliseconds to whole seconds, dropping any fraction, then splits them with integer
     * division and remainder. For example, a length of 125900 gives 125 seconds and returns
     * Pair(2, 5).
     */
    fun length(): Pair<Int, Int> {
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(this.length.toLong()).toInt()
        return Pair(totalSeconds/60, totalSeconds%60)
    }

    /**
     * The field order here must match the reads in createFromParcel exactly, because a parcel
     * carries no field names.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(videoId)
        out.writeString(videoHash)
        out.writeLong(videoDate)
        out.writeLong(regDate)
        out.writeInt(length)
        out.writeInt(tier)
        out.writeString(videoObjectName)
        out.writeString(thumbnailObjectName)
    }

    companion object CREATOR : Parcelable.Creator<DvdVideo> {
        override fun createFromParcel(parcel: Parcel): DvdVideo {
            // Arguments are read in the order writeToParcel wrote them, and the !! calls throw if
            // a string slot holds null.
            return DvdVideo(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(newSize: Int): Array<DvdVideo?> {
            return arrayOfNulls(newSize)
        }
    }
}
