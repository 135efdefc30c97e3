package com.sylavo.tfam.api.structure

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Shop
 *
 * This data model represents the collected list of products available at the shop.
 *
 * @property contents List<Content> represents a list of individual shop items available
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Shop(
    @Json(name = "contents") val contents: List<Content>
) : Parcelable {

    /**
     * Content
     *
     * This data model represents a singular shop item.
     *
     * @property contentPath String represents the download path for the file
     * @property title String the formatted title of the shop item
     * @property description String a description of the shop item
     * @property shopItemId Int the identifier for the shop item
     * @property thumbnailUrl String the thumbnail of the shop item
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class Content(
        @Json(name = "content_path") val contentPath: String,
        @Json(name = "title") val title: String,
        @Json(name = "description") val description: String,
        @Json(name = "shop_item_id") val shopItemId: Int,
        @Json(name = "thumbnail") val thumbnailUrl: String
    ) : Parcelable
}
