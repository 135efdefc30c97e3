/*
 * Holds one comment record that Moshi reads from the JSON keys named in @Json, and it can be
 * passed between Android components as a Parcelable through @Parcelize.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Comment(
    @Json(name = "family_id") val familyId: Int,
    @Json(name = "user_id") val userId: Int,
    @Json(name = "feed_type_id") val feedTypeId: String,
    @Json(name = "comment") val comment: String,
    @Json(name = "reg_date") val regDate: Int,
    @Json(name = "is_active") val isActive: Int
) : Parcelable
