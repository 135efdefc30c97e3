/*
 * Declares the shape of a token response: a token string plus debug_info.payload carrying the
 * numeric uid and family_id. Each @Json maps a snake_case key to its property, and every field is
 * required.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KindredFirebaseToken(
    @Json(name = "token")
    val token: String,
    @Json(name = "debug_info")
    val debugInfo: DebugInfo
) {
    @JsonClass(generateAdapter = true)
    data class DebugInfo(
        @Json(name = "payload")
        val payload: Payload
    ) {
        @JsonClass(generateAdapter = true)
        data class Payload(
            @Json(name = "uid")
            val uid: Long,
            @Json(name = "family_id")
            val familyId: Long
        )
    }
}
