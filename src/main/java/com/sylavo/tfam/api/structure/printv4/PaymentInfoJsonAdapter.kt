/*
 * Converts a PaymentInfo to and from a JSON object with two integer keys, payment_type and
 * payment_status. fromJson reads both into nullable locals in whatever order they arrive and skips
 * any other key. After closing the object it throws if either key was absent. toJson writes the
 * pair back in a fixed order through the same Int adapter.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentInfo>() {
  /**
   * Index 0 is payment_type and 1 is payment_status, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("payment_type", "payment_status")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "paymentType")

  override fun toString(): String = "GeneratedJsonAdapter(PaymentInfo)"

  override fun fromJson(reader: JsonReader): PaymentInfo {
    reader.beginObject()
    var paymentType: Int? = null
    var paymentStatus: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          paymentType = intAdapter.fromJson(reader)
          if (paymentType == null) {
            throw Util.unexpectedNull("paymentType", "payment_type", reader)
          }
        }
        1 -> {
          paymentStatus = intAdapter.fromJson(reader)
          if (paymentStatus == null) {
            throw Util.unexpectedNull("paymentStatus", "payment_status", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key is not defaulted to 0, so a reply without payment_type or payment_status fails
    // here instead of yielding a PaymentInfo for hasPaymentInfo to test.
    if (paymentType == null) {
      throw Util.missingProperty("paymentType", "payment_type", reader)
    }
    if (paymentStatus == null) {
      throw Util.missingProperty("paymentStatus", "payment_status", reader)
    }
    return PaymentInfo(
        paymentType = paymentType,
        paymentStatus = paymentStatus
    )
  }

  override fun toJson(writer: JsonWriter, value: PaymentInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payment_type")
    intAdapter.toJson(writer, value.paymentType)
    writer.name("payment_status")
    intAdapter.toJson(writer, value.paymentStatus)
    writer.endObject()
  }
}
