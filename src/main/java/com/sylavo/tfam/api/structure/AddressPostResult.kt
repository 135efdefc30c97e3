/*
 * Holds the result flag and address_id read from a JSON reply.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressPostResult(
    @Json(name = "result") val result: Boolean,
    @Json(name = "address_id") val addressId: Int
)
