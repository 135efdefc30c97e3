/*
 * Holds the user id and token from a Google sign-in response, read through Moshi.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignInWithGoogleJson(
    @Json(name = "user_id") val userId: Int,
    @Json(name = "user_token") val userToken: String
)
