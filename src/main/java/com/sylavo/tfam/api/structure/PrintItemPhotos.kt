/*
 * Models a response whose "print_item_photos" field is a list of lists of print items, each
 * holding photos with an optional clipping rectangle. The whole tree can be parsed by Moshi and
 * passed through an Android Parcel. Each nested type writes its fields to the parcel in a fixed
 * order, and a secondary constructor reads them back in that same order, handing nested values to
 * the child type's writeToParcel and parcel constructor. Lists go out as a size followed by their
 * elements, and the nullable clipping bound as a 0/1 marker followed by its floats. Changing a
 * writer without changing its reader misreads every value after that point.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrintItemPhotos(
    @Json(name = "print_item_photos") val printItemPhotos: List<List<PrintItemPhoto>>
):Parcelable{
    /**
     * Reads an outer count, then for each inner list its own count and that many PrintItemPhoto
     * entries. For example, counts 2, then 1, then 3 give two inner lists holding one and three
     * items. The mutable lists are turned into read-only lists with toList before they reach the
     * primary constructor.
     */
    constructor(parcel: Parcel):this(
        mutableListOf<List<PrintItemPhoto>>().apply {
            repeat(parcel.readInt()){
                add(
                    mutableListOf<PrintItemPhoto>().apply {
                        repeat(parcel.readInt()){
                            add(PrintItemPhoto(parcel))
                        }
                    }.toList()
                )
            }
        }.toList()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Mirrors the parcel constructor: the outer size, then for each inner list its size followed
     * by its items, so reading consumes exactly what was written.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        printItemPhotos.apply {
            out.writeInt(size)
            forEach {
                out.writeInt(it.size)
                it.forEach { photo->
                    photo.writeToParcel(out, flags)
                }
            }
        }
    }

    @JsonClass(generateAdapter = true)
    data class PrintItemPhoto(
        @Json(name = "print_item_id") val printItemId: Int,
        @Json(name = "family_id") val familyId: Int,
        @Json(name = "item_date") val itemDate: String,
        @Json(name = "item_type") val itemType: Int,
        @Json(name = "reg_date") val regDate: Int,
        @Json(name = "photos") val photos: List<PhotoItem>
    ):Parcelable{
        /**
         * Argument order must match writeToParcel: two ids, the date string, type, reg date, then
         * a photo count and that many PhotoItem values. The !! throws if the parcel yields a null
         * string in the itemDate slot.
         */
        constructor(parcel: Parcel):this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            mutableListOf<PhotoItem>().apply {
                repeat(parcel.readInt()){
                    add(PhotoItem(parcel))
                }
            }
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run{
                writeInt(printItemId)
                writeInt(familyId)
                writeString(itemDate)
                writeInt(itemType)
                writeInt(regDate)
                writeInt(photos.size)
            }
            // Photos are written outside the run block but straight after their count, because the
            // reader loops that many times immediately after reading it.
            photos.forEach {
                it.writeToParcel(out, flags)
            }
        }

        /**
         * Lets Android rebuild PrintItemPhoto instances and arrays of them by handing the parcel
         * to the parcel constructor.
         */
        companion object CREATOR : Parcelable.Creator<PrintItemPhotos.PrintItemPhoto> {
            override fun createFromParcel(parcel: Parcel): PrintItemPhoto {
                return PrintItemPhoto(parcel)
            }

            override fun newArray(size: Int): Array<PrintItemPhoto?> {
                return arrayOfNulls(size)
            }
        }

        @JsonClass(generateAdapter = true)
        data class PhotoItem(
            @Json(name = "clipped_image_url") val clippedImageUrl: String,
            @Json(name = "position") val position: Int,
            @Json(name = "clipped_bound") val clippedBound: ClippedBound?,
            @Json(name = "photo") val photo: Photo
        ):Parcelable{
            constructor(parcel: Parcel):this(
                parcel.readString()!!,
                parcel.readInt(),
                if(parcel.readInt()==0){
                    null   
                }else{
                    ClippedBound(parcel)
                },
                Photo(parcel)
            )

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.run{
                    writeString(clippedImageUrl)
                    writeInt(position)
                    // Writes 1 and then the four floats when a bound exists. The elvis branch
                    // writes 0 only when clippedBound is null, since the run block returns Unit
                    // and is never null otherwise.
                    clippedBound?.run {
                        writeInt(1)
                        writeToParcel(out, flags)
                    }?: writeInt(0)
                }
                // The Photo is always written last and unconditionally, matching the constructor,
                // which reads it after the bound.
                photo.writeToParcel(out, flags)
            }

            companion object CREATOR : Parcelable.Creator<PrintItemPhotos.PrintItemPhoto.PhotoItem> {
                override fun createFromParcel(parcel: Parcel): PhotoItem {
                    return PhotoItem(parcel)
                }

                override fun newArray(size: Int): Array<PhotoItem?> {
                    return arrayOfNulls(size)
                }
            }

            @JsonClass(generateAdapter = true)
            data class ClippedBound(
                @Json(name = "x") val x: Float,
                @Json(name = "y") val y: Float,
                @Json(name = "width") val width: Float,
                @Json(name = "height") val height: Float
            ):Parcelable{
                /**
                 * Reads x, y, width and height in the order writeToParcel writes them.
                 */
                constructor(parcel: Parcel):this(
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat()
                )

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.run{
                        writeFloat(x)
                        writeFloat(y)
                        writeFloat(width)
                        writeFloat(height)
                    }
                }

                companion object CREATOR : Parcelable.Creator<PrintItemPhotos.PrintItemPhoto.PhotoItem.ClippedBound> {
                    override fun createFromParcel(parcel: Parcel): ClippedBound {
                        return ClippedBound(parcel)
                    }

                    override fun newArray(size: Int): Array<ClippedBound?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            @JsonClass(generateAdapter = true)
            data class Photo(
                @Json(name = "photo_id") val photoId: Int,
                @Json(name = "image_url") val imageUrl: String,
                @Json(name = "photo_hash") val photoHash: String,
                @Json(name = "width") val width: Int,
                @Json(name = "height") val height: Int
            ):Parcelable{
                /**
                 * The two !! calls throw if either image string comes back from the parcel as
                 * null.
                 */
                constructor(parcel: Parcel):this(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()
                )

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.run{
                        writeInt(photoId)
                        writeString(imageUrl)
                        writeString(photoHash)
                        writeInt(width)
                        writeInt(height)
                    }
                }

                companion object CREATOR : Parcelable.Creator<Photo> {
                    override fun createFromParcel(parcel: Parcel): Photo {
                        return Photo(parcel)
                    }

                    override fun newArray(size: Int): Array<Photo?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

    /**
     * Android entry point for rebuilding the top-level object from a parcel. It delegates to the
     * parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<PrintItemPhotos> {
        override fun createFromParcel(parcel: Parcel): PrintItemPhotos {
            return PrintItemPhotos(parcel)
        }

        override fun newArray(size: Int): Array<PrintItemPhotos?> {
            return arrayOfNulls(size)
        }
    }
}
