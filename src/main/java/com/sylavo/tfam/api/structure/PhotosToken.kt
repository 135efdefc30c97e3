/*
 * Pairs a jwt string with a long expiration for JSON mapping.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotosToken(
    val jwt: String,
    val expiration: Long,
)
