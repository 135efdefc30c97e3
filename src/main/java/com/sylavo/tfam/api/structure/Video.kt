/*
 * Models a video record that Moshi decodes from JSON through a generated adapter, mapping
 * snake_case keys onto non-null properties.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Unlike User, this class is not Parcelable, and its regDate is a Long rather than an Int.
 */
@JsonClass(generateAdapter = true)
data class Video(
        @Json(name = "video_id") val videoId: Int,
        @Json(name = "video_hash") val videoHash: String,
        @Json(name = "video_date") val videoDate: Long,
        @Json(name = "video_object_name") val videoObjectName: String,
        @Json(name = "thumbnail_object_name") val thumbnailObjectName: String,
        @Json(name = "reg_date") val regDate: Long,
        @Json(name = "length") val length: Int,
        @Json(name = "tier") val tier: Int,
        @Json(name = "feed_content") val feedContent: String
)
