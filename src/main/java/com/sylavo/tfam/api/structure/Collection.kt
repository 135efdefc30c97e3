/*
 * Describes a collection in two forms: the summary form has an id, a category id, a title and a
 * preview image, and Detail repeats those fields and adds its content items. The snake_case JSON
 * keys map to camelCase properties, and title uses its own name as the key.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Collection(
        @Json(name = "collection_id") val id: Int,
        @Json(name = "collection_category_id") val categoryId: Int,
        val title: String,
        @Json(name = "preview_image_url") val previewImageUrl: String) {

    @JsonClass(generateAdapter = true)
    data class Detail(
            @Json(name = "collection_id") val id: Int,
            @Json(name = "collection_category_id") val categoryId: Int,
            val title: String,
            @Json(name = "preview_image_url") val previewImageUrl: String,
            val contents: List<Content>
    ) {
        /**
         * One item in a Detail, pairing a URL with the photo_date number, which is held as a Long.
         */
        @JsonClass(generateAdapter = true)
        data class Content(
                val url: String,
                @Json(name = "photo_date") val photoDate: Long)
    }
}
