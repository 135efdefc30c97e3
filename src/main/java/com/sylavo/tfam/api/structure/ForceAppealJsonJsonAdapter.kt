/*
 * Converts between JSON and ForceAppealJson with Moshi. fromJson collects "url" and "reg_date" in
 * whatever order they arrive and skips unknown keys. It then requires both keys before building
 * the object. toJson writes them back as "url" then "reg_date".
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ForceAppealJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<com.sylavo.tfam.api.structure.ForceAppealJson>() {

  /**
   * selectName maps "url" to 0 and "reg_date" to 1; the branches in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "reg_date")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "regDate")

  /**
   * 37 is the result's exact length: 21 for the prefix, 15 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ForceAppealJson").append(')')
    }


  override fun fromJson(reader: JsonReader):
      com.sylavo.tfam.api.structure.ForceAppealJson {
    var url: String? = null
    var regDate: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        // The Kotlin name regDate and the JSON name reg_date both go into the error, so the
        // message shows which key held the null.
        1 -> regDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regDate",
            "reg_date", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, and the error here reports a missing
    // property, unlike the unexpected-null errors above.
    return ForceAppealJson(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        regDate = regDate ?: throw Util.missingProperty("regDate", "reg_date", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value: com.sylavo.tfam.api.structure.ForceAppealJson?) {
    // A null value throws instead of writing JSON null, so callers that need null output must use
    // a null-safe wrapper of this adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("reg_date")
    longAdapter.toJson(writer, value.regDate)
    writer.endObject()
  }
}
