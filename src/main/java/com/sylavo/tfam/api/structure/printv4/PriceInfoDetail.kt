/*
 * Holds one priced line, with its title, quantity and price, that is read from and written to
 * JSON.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PriceInfoDetail(
  @Json(name = "title")
  val title: String,
  @Json(name = "quantity")
  val quantity: Int,
  @Json(name = "price")
  val price: Float
)
