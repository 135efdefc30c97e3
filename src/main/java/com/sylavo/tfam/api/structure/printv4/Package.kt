/*
 * Pairs a numeric package id with a name, keyed package_id and name in JSON.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Package(@Json(name = "package_id") val packageId: Int, @Json(name = "name") val name: String)
