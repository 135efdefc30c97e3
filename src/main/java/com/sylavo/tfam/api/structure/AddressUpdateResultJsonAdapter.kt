/*
 * Reads and writes AddressUpdateResult as a JSON object with a single Boolean key, result. Unknown
 * keys are skipped on input. The object is built after endObject, so an absent or null result
 * throws rather than defaulting to false.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class AddressUpdateResultJsonAdapter(moshi: Moshi) : JsonAdapter<AddressUpdateResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "result")

  /**
   * 41 is the length of the resulting text.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AddressUpdateResult").append(')') }

  override fun fromJson(reader: JsonReader): AddressUpdateResult {
    var result: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Options holds only result, so any other key lands at -1 and both its name and value are
      // skipped; {"result": false, "extra": 1} gives result false.
      when (reader.selectName(options)) {
        0 -> result = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "result", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AddressUpdateResult(
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AddressUpdateResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    booleanAdapter.toJson(writer, value_.result)
    writer.endObject()
  }
}
