/*
 * Models a JSON object with two nested objects, "preview" and "product", each carrying a single
 * image URL read from its "image_url" key.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BirthdayBoardResource(
        @Json(name = "preview") val preview: Preview,
        @Json(name = "product") val product: Product) {
    @JsonClass(generateAdapter = true)
    data class Preview(@Json(name = "image_url") val url: String)

    @JsonClass(generateAdapter = true)
    data class Product(@Json(name = "image_url") val url: String)
}
