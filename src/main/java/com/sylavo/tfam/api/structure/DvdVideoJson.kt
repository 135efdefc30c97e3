/*
 * Holds the response that lists videos, together with a total in seconds and a minutes limit. It
 * is parcelled as a count, then each DvdVideo's own fields written inline, then the two ints;
 * createFromParcel reads them back in that same order.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class DvdVideoJson(
    @Json(name = "dvd_video_list") val dvdVideoList: List<DvdVideo>,
    @Json(name = "total_video_seconds") val totalVideoSec: Int,
    @Json(name = "minutes_limit") val minutesLimit: Int
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The size is written first so the reader knows how many DvdVideo records follow. Each record
     * goes through its own writeToParcel, so no class name is stored.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.dvdVideoList.size)
        for(v in this.dvdVideoList)
            v.writeToParcel(out, flags)
        out.writeInt(totalVideoSec)
        out.writeInt(minutesLimit)
    }

    companion object CREATOR : Parcelable.Creator<DvdVideoJson> {
        override fun createFromParcel(parcel: Parcel): DvdVideoJson {
            val listSize = parcel.readInt()
            // The count read back sets the initial capacity, and a negative count makes the
            // ArrayList constructor throw.
            val myDvdVideoList = ArrayList<DvdVideo>(listSize)
            for(i in 0 until listSize) {
                myDvdVideoList.add(DvdVideo.createFromParcel(parcel))
            }
            // The two ints come after the list entries, matching the write order.
            return DvdVideoJson(
                myDvdVideoList,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(newSize: Int): Array<DvdVideoJson?> {
            return arrayOfNulls(newSize)
        }
    }
}
