/*
 * Describes a JSON body with one "contents" object. That object holds a status text, a copy text
 * with an error flag, and a main button with text and a content path. Each class is read and
 * written by its matching adapter in this package.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrintTopContents(
    @Json(name = "contents") val contents: Contents
) {
    @JsonClass(generateAdapter = true)
    data class Contents(
        @Json(name = "status") val status: Status,
        @Json(name = "copy") val copy: Copy,
        @Json(name = "main_button") val mainButton: MainButton
    )
    @JsonClass(generateAdapter = true)
    data class Status(
        @Json(name = "text") val text: String
    )
    @JsonClass(generateAdapter = true)
    data class Copy(
        @Json(name = "text") val text: String,
        @Json(name = "is_error") val isError: Boolean
    )
    @JsonClass(generateAdapter = true)
    data class MainButton(
        @Json(name = "text") val text: String,
        @Json(name = "content_path") val contentPath: String
    )
}
