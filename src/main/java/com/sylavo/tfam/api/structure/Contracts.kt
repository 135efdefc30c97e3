/*
 * Model of a JSON object with one required boolean under has_contracts.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Contracts(@Json(name = "has_contracts") val hasContracts: Boolean)
