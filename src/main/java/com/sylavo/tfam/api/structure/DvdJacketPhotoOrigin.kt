/*
 * Holds a photo id and image URL, both required, mapped from the JSON keys photo_id and image_url
 * and parcelable for Android components.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class DvdJacketPhotoOrigin(
    @Json(name = "photo_id")
    val photoId: Int,
    @Json(name = "image_url")
    val imageUrl: String,
) : Parcelable
