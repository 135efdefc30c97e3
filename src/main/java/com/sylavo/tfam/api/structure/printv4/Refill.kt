/*
 * Holds four RefillInfo entries taken from the JSON keys right, left, front and back, all of them
 * required.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Refill(
    @Json(name = "right")
    val rightInfo: RefillInfo,
    @Json(name = "left")
    val leftInfo: RefillInfo,
    @Json(name = "front")
    val frontInfo: RefillInfo,
    @Json(name = "back")
    val backInfo: RefillInfo
)
