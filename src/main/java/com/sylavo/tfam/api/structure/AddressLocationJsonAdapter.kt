/*
 * Reads and writes an AddressLocation as a JSON object with the keys location_id, name and sort,
 * using Moshi. fromJson stores each known key in a nullable local and skips unknown keys. It
 * builds the object only after the closing brace, so a missing key is reported once the whole
 * object has been read. toJson writes the three keys in a fixed order through the same two
 * delegate adapters.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class AddressLocationJsonAdapter(moshi: Moshi) : JsonAdapter<AddressLocation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("location_id", "name", "sort")

  /**
   * One Int adapter serves both location_id and sort.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "locationId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * 37 is the exact length of GeneratedJsonAdapter(AddressLocation): 21 + 15 + 1 characters.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AddressLocation").append(')') }

  override fun fromJson(reader: JsonReader): AddressLocation {
    var locationId: Int? = null
    var name: String? = null
    var sort: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the matched option index, 0 to 2, or -1 for a key not in options; a
      // repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> locationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationId",
            "location_id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> sort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort", "sort",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AddressLocation(
        locationId = locationId ?: throw Util.missingProperty("locationId", "location_id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        sort = sort ?: throw Util.missingProperty("sort", "sort", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AddressLocation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("location_id")
    intAdapter.toJson(writer, value_.locationId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("sort")
    intAdapter.toJson(writer, value_.sort)
    writer.endObject()
  }
}
