/*
 * Models a store payload decoded with Moshi. The payload holds a creation timestamp and a list of
 * categories. Each category holds sections, and each section holds rows plus an optional secondary
 * button. Every @Json name maps a snake_case key onto a camelCase property, and generateAdapter =
 * true has Moshi codegen build an adapter per class. Nullable properties (titles, descriptions,
 * secondaryButton) accept null; the others must be non-null.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreJson(
    @Json(name = "created_at")
    val createdAt: Long,
    @Json(name = "store_categories")
    val storeCategories: List<StoreCategory>
) {
    @JsonClass(generateAdapter = true)
    data class StoreCategory(
        @Json(name = "created_at")
        val createdAt: Long,
        @Json(name = "id")
        val id: Int,
        @Json(name = "name")
        val name: String,
        @Json(name = "sections")
        val sections: List<Section>
    )

    @JsonClass(generateAdapter = true)
    data class Section(
        @Json(name = "created_at")
        val createdAt: Long,
        @Json(name = "rows")
        val rows: List<Row>,
        @Json(name = "store_section_id")
        val storeSectionId: Int,
        @Json(name = "title")
        val title: String?,
        @Json(name = "type")
        val type: String,
        @Json(name = "secondary_button")
        val secondaryButton: SecondaryButton?,
        @Json(name = "description")
        val description: String?
    )

    /**
     * Each row pairs an image URL and an aspect string with a contentPath, the same key that
     * SecondaryButton carries.
     */
    @JsonClass(generateAdapter = true)
    data class Row(
        @Json(name = "aspect")
        val aspect: String,
        @Json(name = "content_path")
        val contentPath: String,
        @Json(name = "created_at")
        val createdAt: Long,
        @Json(name = "description")
        val description: String?,
        @Json(name = "image_url")
        val imageUrl: String,
        @Json(name = "store_row_id")
        val storeRowId: Int,
        @Json(name = "title")
        val title: String?
    )

    @JsonClass(generateAdapter = true)
    data class SecondaryButton(
        @Json(name = "text")
        val text: String,
        @Json(name = "content_path")
        val contentPath: String
    )
}
