/*
 * Holds a monthly count and a last item date, read from snake_case JSON keys.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TriedLastMonth(

    @Json(name = "tried_last_month")
    val triedLastMonth : Int,

    @Json(name = "last_item_date")
    val lastItemDate : String
)
