/*
 * Pairs the calendar and album print items, keyed "1" and "2" in JSON.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PrintItems(
  @Json(name = "1")
  val calendarItem: PrintItem,
  @Json(name = "2")
  val albumItem: PrintItem
)
