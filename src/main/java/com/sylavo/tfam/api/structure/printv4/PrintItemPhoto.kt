/*
 * Holds one photo record of a print item, read from JSON with snake_case keys through an adapter
 * that Moshi generates for the class. Every field is non-null except clippedBound, so Moshi
 * rejects a payload that omits any other key or sends null for it. photoUrl then chooses which
 * image address to show.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.sylavo.tfam.api.structure.PhotoClippedBound

@JsonClass(generateAdapter=true)
data class PrintItemPhoto(@Json(name = "photo_id") val photoId: Int,
                          @Json(name = "user_id") val userId: Int,
                          @Json(name = "family_id") val familyId: Int,
                          @Json(name = "image_url") val imageUrl: String,
                          @Json(name = "fav") val fav: Int,
                          @Json(name = "photo_hash") val photoHash: String,
                          @Json(name = "photo_date") val photoDate: Int,
                          @Json(name = "width") val width: Int,
                          @Json(name = "height") val height: Int,
                          @Json(name = "session_id") val sessionId: String,
                          @Json(name = "reg_date") val regDate: Int,
                          @Json(name = "is_active") val isActive: Int,
                          @Json(name = "image_url_thumb") val imageUrlThumb: String,
                          @Json(name = "image_url_large") val imageUrlLarge: String,
                          @Json(name = "feed_content") val feedContent: String,
                          @Json(name = "clipped_image_url") val clippedImageUrl: String,
                          @Json(name = "face_datas") val faceDataList: List<FaceData>,
                          @Json(name = "clipped_bound") val clippedBound: PhotoClippedBound?) {
    /**
     * Any non-empty clippedImageUrl wins, so "" falls back to imageUrl while "c.jpg" returns
     * "c.jpg".
     */
    val photoUrl: String
        get() = if (clippedImageUrl.count() > 0) clippedImageUrl else imageUrl
}
