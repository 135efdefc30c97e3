/*
 * Carries a list of integer ids read from the JSON key photo_ids.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnnivAlbumPhotoIds(
	@Json(name = "photo_ids") val photoIds: List<Int>
)
