/*
 * Holds a bounding box as four floats and carries it across processes through Parcel and into JSON
 * through Moshi. The Parcel path writes and reads the floats in one fixed order (x, y, width,
 * height), so writeToParcel and CREATOR must change together.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import app.extensions.isFinite
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@JsonClass(generateAdapter = true)
data class PhotoClippedBound(
    /**
     * X coordinate of bounding box
     */
    @Json(name = "x") val x: Float,
    /**
     * Y coordinate of bounding box
     */
    @Json(name = "y") val y: Float,
    /**
     * Width of bounding box
     */
    @Json(name = "width") val width: Float,
    /**
     * Height of bounding box
     */
    @Json(name = "height") val height: Float,
): Parcelable {
    /**
     * True only when all four values pass the imported isFinite check, so a single failing value
     * invalidates the whole box.
     */
    fun isValid(): Boolean =
        x.isFinite() && y.isFinite() && width.isFinite() && height.isFinite()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PhotoClippedBound> {
            // Passes the floats positionally to the constructor in the same order writeToParcel
            // wrote them; reordering either side swaps fields without any error.
            override fun createFromParcel(parcel: Parcel): PhotoClippedBound {
                return PhotoClippedBound(
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat()
                )
            }

            override fun newArray(size: Int): Array<PhotoClippedBound?> {
                return arrayOfNulls(size)
            }
        }
        // Builds a new Moshi on each call; the parameterized type is needed because the map's
        // generic types are erased at runtime.
        fun toJsonString(map: Map<String, PhotoClippedBound>): String {
            val type = Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                PhotoClippedBound::class.java
            )
            return Moshi.Builder()
                .build()
                .adapter<Map<String, PhotoClippedBound>>(type)
                .toJson(map)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(x)
        out.writeFloat(y)
        out.writeFloat(width)
        out.writeFloat(height)
    }

    override fun describeContents(): Int {
        return 0
    }
}
