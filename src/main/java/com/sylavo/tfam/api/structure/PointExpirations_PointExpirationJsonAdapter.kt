/*
 * Converts one PointExpirations.PointExpiration to and from a JSON object with keys points and
 * expires_at. The Kotlin property expiresAt differs from its JSON name, so the error helpers
 * receive both names and their messages can mention the property and the key.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PointExpirations_PointExpirationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PointExpirations.PointExpiration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("points", "expires_at")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "points")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "expiresAt")

  /**
   * 54 is the exact length of GeneratedJsonAdapter(PointExpirations.PointExpiration): 21 + 32 + 1.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("PointExpirations.PointExpiration").append(')') }

  override fun fromJson(reader: JsonReader): PointExpirations.PointExpiration {
    var points: Int? = null
    var expiresAt: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes 0 and 1 follow the order of the names in options; for example,
      // {"points":5,"expires_at":100,"note":1} sets both fields and skips note.
      when (reader.selectName(options)) {
        0 -> points = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points", "points",
            reader)
        1 -> expiresAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresAt",
            "expires_at", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PointExpirations.PointExpiration(
        points = points ?: throw Util.missingProperty("points", "points", reader),
        expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expires_at", reader)
    )
  }

  /**
   * Writes points first, then expires_at; passing null throws unless the adapter is wrapped with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: PointExpirations.PointExpiration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("points")
    intAdapter.toJson(writer, value_.points)
    writer.name("expires_at")
    longAdapter.toJson(writer, value_.expiresAt)
    writer.endObject()
  }
}
