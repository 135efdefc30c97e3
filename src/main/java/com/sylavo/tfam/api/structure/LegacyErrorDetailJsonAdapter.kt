/*
 * Reads and writes LegacyErrorDetail as a JSON object with "result", "code" and "msg" keys, using
 * one Moshi adapter per value type. fromJson accepts the keys in any order, skips unknown ones and
 * builds the detail only after the object closes, so every key must appear with a non-null value.
 * toJson writes all three keys in that fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LegacyErrorDetailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LegacyErrorDetail>() {
  private val options: Options = Options.of("result", "code", "msg")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "result")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "msg")

  /**
   * The capacity 39 is the exact length of the string: 21 for the prefix, 17 for the type name and
   * 1 for the parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("LegacyErrorDetail").append(')') }

  override fun fromJson(reader: JsonReader): LegacyErrorDetail {
    var result: Boolean? = null
    var code: Int? = null
    var msg: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A result of 0, 1 or 2 follows the option order result, code, msg, and -1 means the name is
      // not in the list.
      when (reader.selectName(options)) {
        0 -> {
          result = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result",
              reader)
        }
        1 -> {
          code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        }
        2 -> {
          msg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg", "msg", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are caught here; for example, {"result":false,"code":3} fails on msg as a
    // missing property.
    return LegacyErrorDetail(
        result = result ?: throw Util.missingProperty("result", "result", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        msg = msg ?: throw Util.missingProperty("msg", "msg", reader)
    )
  }

  override fun toJson(writer: JsonWriter, legacyErrorDetail: LegacyErrorDetail?) {
    if (legacyErrorDetail == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    booleanAdapter.toJson(writer, legacyErrorDetail.result)
    writer.name("code")
    intAdapter.toJson(writer, legacyErrorDetail.code)
    writer.name("msg")
    stringAdapter.toJson(writer, legacyErrorDetail.msg)
    writer.endObject()
  }
}
