/*
 * Pairs a URL with a Long registration value read from "reg_date".
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForceAppealJson(
    val url: String,
    @Json(name = "reg_date")
    val regDate: Long
)
