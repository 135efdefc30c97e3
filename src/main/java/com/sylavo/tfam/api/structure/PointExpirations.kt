/*
 * Models a JSON list of point amounts, each paired with an expires_at long, and both classes use
 * Moshi-generated adapters.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PointExpirations(
    @Json(name = "expirations") val expirations: List<PointExpiration>,
) {
    @JsonClass(generateAdapter = true)
    class PointExpiration(
        @Json(name = "points") val points: Int,
        @Json(name = "expires_at") val expiresAt: Long
    )
}
