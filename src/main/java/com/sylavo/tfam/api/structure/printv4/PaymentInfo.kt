/*
 * Holds a payment's integer type and status, mapped from payment_type and payment_status, plus one
 * check on them.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentInfo(@Json(name = "payment_type")
                       val paymentType: Int,
                       @Json(name = "payment_status")
                       val paymentStatus: Int) {
  /**
   * True only for a nonzero type and a status of exactly 1: (2, 1) is true, while (0, 1) and (2,
   * 2) are false.
   */
  fun hasPaymentInfo() = paymentType != 0 && paymentStatus == 1
}
