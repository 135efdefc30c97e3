/*
 * Holds one signed URL string, read from and written as signed_url.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoSignatureUrl(@Json(name = "signed_url") val signedUrl: String)
