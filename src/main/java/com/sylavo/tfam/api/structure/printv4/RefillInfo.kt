/*
 * Holds one image URL string taken from the JSON key 3x.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefillInfo(
        @Json(name = "3x")
        val imageUrl: String
)
