/*
 * Pairs a User with a Contracts object, read from the JSON keys user and contracts.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContractsJson(val user: User, @Json(
        name = "contracts") val contracts: Contracts)
