/*
 * Holds one Boolean; with no Json annotation, its key is result.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressUpdateResult(
    val result: Boolean
)
