/*
 * Holds four float values read from the JSON keys x, y, width and height, with no checks on them.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FaceData(
    @Json(name = "x") val x: Float,
    @Json(name = "y") val y: Float,
    @Json(name = "width") val width: Float,
    @Json(name = "height") val height: Float
)
