/*
 * Pairs an integer status with a LegacyErrorDetail, using a generated adapter.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegacyError(
  val _status: Int,
  val _error: LegacyErrorDetail
)
