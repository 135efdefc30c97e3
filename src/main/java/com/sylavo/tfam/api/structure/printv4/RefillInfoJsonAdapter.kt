/*
 * Reads and writes RefillInfo as a JSON object whose single key 3x carries imageUrl, handing the
 * string itself to Moshi's String adapter. Unknown keys are skipped on read.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefillInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RefillInfo>() {

  private val options: JsonReader.Options = JsonReader.Options.of("3x")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "imageUrl")

  /**
   * 32 is the exact length of GeneratedJsonAdapter(RefillInfo), which is 21 + 10 + 1.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("RefillInfo").append(')') }

  /**
   * A null 3x value throws immediately, while a missing key throws after endObject; for example,
   * {"2x":"a"} skips 2x and then fails as a missing imageUrl. If 3x repeats, the last value wins.
   */
  override fun fromJson(reader: JsonReader): RefillInfo? {
    reader.beginObject()
    var imageUrl: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl", "3x",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RefillInfo(
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "3x", reader)
    )
  }

  /**
   * Null input throws rather than writing JSON null, so wrap with nullSafe() when nulls must be
   * written.
   */
  override fun toJson(writer: JsonWriter, value_: RefillInfo?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("3x")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.endObject()
  }
}
