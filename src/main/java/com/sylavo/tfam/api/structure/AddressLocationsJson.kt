/*
 * Wraps the list of AddressLocation found under the JSON key locations.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressLocationsJson(
    @Json(name = "locations") val locations: List<AddressLocation>
)
