/*
 * Holds a point balance plus the optional amount and time of the nearest expiry, mapped from
 * snake_case JSON keys and parcelable.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class PointStatus(
    val balance: Int,
    @Json(name = "nearest_expire_points") val nearestExpirePoints: Int?,
    @Json(name = "nearest_expire_date") val nearestExpireDate: Long?
) : Parcelable
