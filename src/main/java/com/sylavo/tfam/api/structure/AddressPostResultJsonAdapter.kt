/*
 * Maps AddressPostResult to and from a JSON object with a Boolean result and an Int address_id.
 * fromJson accepts the keys in any order and skips unknown ones. It constructs the object only
 * after endObject and throws if either key is absent or null. toJson writes result first, then
 * address_id.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class AddressPostResultJsonAdapter(moshi: Moshi) : JsonAdapter<AddressPostResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result", "address_id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "result")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "addressId")

  /**
   * 39 = 21 + 17 + 1 characters of the returned text.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AddressPostResult").append(')') }

  override fun fromJson(reader: JsonReader): AddressPostResult {
    var result: Boolean? = null
    var addressId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For {"result": true, "address_id": 7}, index 0 and then index 1 are matched; a JSON null
        // in either value throws instead of defaulting.
        0 -> result = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "result", reader)
        1 -> addressId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressId",
            "address_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked here rather than in the loop, so {"result": true} fails with
    // address_id reported missing.
    return AddressPostResult(
        result = result ?: throw Util.missingProperty("result", "result", reader),
        addressId = addressId ?: throw Util.missingProperty("addressId", "address_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AddressPostResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    booleanAdapter.toJson(writer, value_.result)
    writer.name("address_id")
    intAdapter.toJson(writer, value_.addressId)
    writer.endObject()
  }
}
