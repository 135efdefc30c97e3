/*
 * Bundles the slideshow photo list with its total seconds and interval seconds. It parcels the
 * list by hand: first a count, then each DvdPhoto's own fields in turn, then the two ints.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Photos to play in the DVD slideshow
 */
@JsonClass(generateAdapter = true)
data class DvdPhotoJson(
    @Json(name = "dvd_photo_list")
    val dvdPhotoList: List<DvdPhoto>,
    @Json(name = "total_photo_seconds")
    val totalPhotoSec: Int,
    @Json(name = "slideshow_interval_seconds")
    val intervalSeconds: Int
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DvdPhotoJson> = Creator()
    }

    class Creator : Parcelable.Creator<DvdPhotoJson> {
        override fun createFromParcel(parcel: Parcel): DvdPhotoJson {
            val photoList = mutableListOf<DvdPhoto>()
            // The count written first tells how many DvdPhoto records follow. For example, a count
            // of 3 makes the loop read three photos before the two trailing ints, and a count of 0
            // yields an empty list.
            val size = parcel.readInt()
            for (i in 0 until size) {
                photoList.add(DvdPhoto.CREATOR.createFromParcel(parcel))
            }
            return DvdPhotoJson(
                photoList,
                parcel.readInt(),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<DvdPhotoJson?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match createFromParcel: size, photos, totalPhotoSec, then
     * intervalSeconds.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(dvdPhotoList.size)
        dvdPhotoList.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(totalPhotoSec)
        dest.writeInt(intervalSeconds)
    }
}
