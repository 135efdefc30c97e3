/*
 * Wraps a nested contents object whose single field is the JSON print_count integer.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnnivAlbumTopContents(
	val contents: Contents
) {
	@JsonClass(generateAdapter = true)
	data class Contents(
		@Json(name = "print_count") val printCount: Int
	)
}
