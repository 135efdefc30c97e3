/*
 * Reads and writes PackagesEstimate.Detail as a JSON object with name, count and price keys.
 * fromJson collects recognized values in any order, discards unknown keys, and constructs the
 * Detail once the object is closed, failing if a key was absent or null. toJson always emits the
 * three keys in that order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PackagesEstimate_DetailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PackagesEstimate.Detail>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "count", "price")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "count")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "price")

  /**
   * 45 is the exact length: 21 for the prefix, 23 for PackagesEstimate.Detail and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PackagesEstimate.Detail").append(')') }

  override fun fromJson(reader: JsonReader): PackagesEstimate.Detail {
    var name: String? = null
    var count: Int? = null
    var price: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        // Count must be exactly representable as a 32-bit integer; a number such as 2.5 is
        // rejected by the int adapter.
        1 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
        2 -> price = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PackagesEstimate.Detail(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        count = count ?: throw Util.missingProperty("count", "count", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PackagesEstimate.Detail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("price")
    floatAdapter.toJson(writer, value_.price)
    writer.endObject()
  }
}
