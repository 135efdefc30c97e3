/*
 * Moshi reads a session report through one wrapper key, "kindred_view", into KindredView, whose
 * photos and videos lists each pair one media record with the comments on it; Comment is the one
 * type both lists share. The properties are non-null Kotlin types, so every key except
 * notification_message must be present and non-null or the read fails, as UserJsonAdapter's checks
 * do.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Who among the kindred viewed which photos and videos in one viewing session, with their comments.
 */
@JsonClass(generateAdapter = true)
data class KindredViews(
    @Json(name = "kindred_view") val kindredView: KindredView
) {
    /**
     * timestamp is a Long like the photo and video dates; the photo's own session_id is a separate
     * field, and nothing here ties it to this one.
     */
    @JsonClass(generateAdapter = true)
    data class KindredView(
        @Json(name = "session_id") val sessionId: String,
        @Json(name = "kindred_id") val kindredId: Int,
        @Json(name = "timestamp") val timestamp: Long,
        @Json(name = "notification_message") val notificationMessage: String?,
        @Json(name = "photos") val photos: List<Photos>,
        @Json(name = "videos") val videos: List<Videos>
    ) {
        /**
         * reg_date here is an Int, unlike the Long dates on Photo and Video, so its JSON number
         * must fit the Int range, at most 2147483647.
         */
        @JsonClass(generateAdapter = true)
        data class Comment(
            @Json(name = "feed_type_id") val feedTypeId: String,
            @Json(name = "family_id") val familyId: Int,
            @Json(name = "user_id") val userId: Int,
            @Json(name = "comment") val comment: String,
            @Json(name = "reg_date") val regDate: Int,
            @Json(name = "is_active") val isActive: Int
        )

        /**
         * comments is required even when there are none: a photo without comments needs
         * "comments": [], since a missing or null list fails the read.
         */
        @JsonClass(generateAdapter = true)
        data class Photos(
            @Json(name = "photo") val photo: Photo,
            @Json(name = "comments") val comments: List<Comment>
        ) {
            @JsonClass(generateAdapter = true)
            data class Photo(
                @Json(name = "photo_id") val photoId: Int,
                @Json(name = "user_id") val userId: Int,
                @Json(name = "family_id") val familyId: Int,
                @Json(name = "image_url") val imageUrl: String,
                @Json(name = "fav") val fav: Int,
                @Json(name = "photo_hash") val photoHash: String,
                @Json(name = "width") val width: Int,
                @Json(name = "height") val height: Int,
                @Json(name = "session_id") val sessionId: String,
                @Json(name = "photo_date") val photoDate: Long,
                @Json(name = "reg_date") val regDate: Long,
                @Json(name = "is_active") val isActive: Int,
                @Json(name = "feed_content") val feedContent: String
            )
        }

        @JsonClass(generateAdapter = true)
        data class Videos(
            @Json(name = "video") val video: Video,
            @Json(name = "comments") val comments: List<Comment>
        ) {
            /**
             * Video has no user_id, family_id or is_active key, unlike Photo, so those are not
             * carried for videos.
             */
            @JsonClass(generateAdapter = true)
            data class Video(
                @Json(name = "video_id") val videoId: Int,
                @Json(name = "video_hash") val videoHash: String,
                @Json(name = "video_object_name") val videoObjectName: String,
                @Json(name = "thumbnail_object_name") val thumbnailObjectName: String,
                @Json(name = "tier") val tier: Int,
                @Json(name = "length") val length: Int,
                @Json(name = "video_date") val videoDate: Long,
                @Json(name = "reg_date") val regDate: Long,
                @Json(name = "feed_content") val feedContent: String
            )
        }
    }
}
