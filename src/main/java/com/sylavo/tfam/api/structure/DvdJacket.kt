/*
 * Holds a DVD jacket id plus optional current and original entries, mapped to the JSON keys id,
 * current and original and parcelable for Android components.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class DvdJacket(
    @Json(name = "id")
    val id: Int,
    @Json(name = "current")
    val currentJacket: DvdCurrentJacket?,
    @Json(name = "original")
    val jacketPhotoOrigin: DvdJacketPhotoOrigin?,
) : Parcelable
