/*
 * Groups up to nine optional print item photos under the JSON keys photo1 to photo9 and gives
 * access to them by a numbered position.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each slot is nullable, so an absent or null photo key leaves that slot null.
 */
@JsonClass(generateAdapter = true)
data class PrintItemPhotos(
    @Json(name = "photo1") val photo1: PrintItemPhoto?,
    @Json(name = "photo2") val photo2: PrintItemPhoto?,
    @Json(name = "photo3") val photo3: PrintItemPhoto?,
    @Json(name = "photo4") val photo4: PrintItemPhoto?,
    @Json(name = "photo5") val photo5: PrintItemPhoto?,
    @Json(name = "photo6") val photo6: PrintItemPhoto?,
    @Json(name = "photo7") val photo7: PrintItemPhoto?,
    @Json(name = "photo8") val photo8: PrintItemPhoto?,
    @Json(name = "photo9") val photo9 : PrintItemPhoto?,
) {
    /**
     * Positions are 1-based. For example, getPhoto(3) returns photo3, which may be null, while
     * getPhoto(0) or getPhoto(10) throws IllegalArgumentException.
     */
    fun getPhoto(position: Int) : PrintItemPhoto? {
        return when (position) {
            1 -> photo1
            2 -> photo2
            3 -> photo3
            4 -> photo4
            5 -> photo5
            6 -> photo6
            7 -> photo7
            8 -> photo8
            9 -> photo9
            else -> throw IllegalArgumentException("Position should be between 1 and 9")
        }
    }
}
