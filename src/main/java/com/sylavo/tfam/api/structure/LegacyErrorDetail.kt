/*
 * Carries a boolean result, a numeric code and a message, using a generated adapter.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegacyErrorDetail(
  val result: Boolean,
  val code: Int,
  val msg: String
)
