/*
 * Reads and writes PointExpirations as a JSON object with the single key expirations. The array is
 * delegated to a List adapter that Moshi builds for the nested PointExpiration type, and any other
 * key is skipped together with its value.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PointExpirationsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PointExpirations>() {
  private val options: JsonReader.Options = JsonReader.Options.of("expirations")

  /**
   * The parameterized type is built because List's element type is erased at runtime; Moshi uses
   * it to resolve the element adapter for PointExpiration.
   */
  private val listOfPointExpirationAdapter: JsonAdapter<List<PointExpirations.PointExpiration>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PointExpirations.PointExpiration::class.java), emptySet(), "expirations")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PointExpirations").append(')') }

  override fun fromJson(reader: JsonReader): PointExpirations {
    var expirations: List<PointExpirations.PointExpiration>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array yields an empty list, while a null result throws unexpectedNull, and a
        // missing key throws missingProperty after endObject.
        0 -> expirations = listOfPointExpirationAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("expirations", "expirations", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PointExpirations(
        expirations = expirations ?: throw Util.missingProperty("expirations", "expirations",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PointExpirations?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expirations")
    listOfPointExpirationAdapter.toJson(writer, value_.expirations)
    writer.endObject()
  }
}
