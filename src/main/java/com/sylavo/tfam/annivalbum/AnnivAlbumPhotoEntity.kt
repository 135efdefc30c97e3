/*
 * Pairs a photo id with an optional, mutable clipped bound that Moshi reads and writes as JSON.
 */
package com.sylavo.tfam.annivalbum

import com.squareup.moshi.JsonClass
import com.sylavo.tfam.api.structure.PhotoClippedBound

@JsonClass(generateAdapter = true)
data class AnnivAlbumPhotoEntity(
    val photoId: Int,
    var clippedBound: PhotoClippedBound?,
)
