/*
 * Holds one address record whose twelve snake_case JSON keys map onto these properties. Every
 * property is required and non-null.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter makes Moshi use PrintAddressJsonAdapter, which rejects a missing or null value
 * for any of these properties.
 */
@JsonClass(generateAdapter = true)
data class PrintAddress(
  @Json(name = "address_id")
  val addressId: Int,
  @Json(name = "family_id")
  val familyId: Int,
  @Json(name = "name")
  val name: String,
  @Json(name = "country_code")
  val countryCode: String,
  @Json(name = "location_id")
  val locationId: Int,
  @Json(name = "postal_code")
  val postalCode: String,
  @Json(name = "address_type")
  val addressType: Int,
  @Json(name = "reg_date")
  val regDate: Int,
  @Json(name = "is_active")
  val isActive: Int,
  @Json(name = "status")
  val status: Int,
  @Json(name = "address1")
  val address1: String,
  @Json(name = "address2")
  val address2: String
)
