/*
 * Holds a required background string and a required list of content strings.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerImages(
    @Json(name = "background") val background: String,
    @Json(name = "contents") val contents: List<String>
)
