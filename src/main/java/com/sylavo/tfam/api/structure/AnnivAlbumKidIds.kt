/*
 * Carries a list of integer ids read from the JSON key kid_ids.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnnivAlbumKidIds(
	@Json(name = "kid_ids") val kidIds: List<Int>
)
