/*
 * Holds a jwt string and an expiration number; JSON keys match the property names.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KindredPhotosToken(
    val jwt: String,
    val expiration: Long
)
