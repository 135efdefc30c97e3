/*
 * Converts AddressLocationsJson to and from a JSON object holding one locations array. Moshi
 * supplies an adapter for List<AddressLocation>, which passes each element to the AddressLocation
 * adapter. fromJson requires the key to be present and non-null and ignores other keys; toJson
 * writes only that key.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class AddressLocationsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AddressLocationsJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("locations")

  /**
   * The parameterized type keeps the element type, so Moshi builds a list adapter for
   * AddressLocation rather than for a raw List.
   */
  private val listOfAddressLocationAdapter: JsonAdapter<List<AddressLocation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AddressLocation::class.java),
      emptySet(), "locations")

  /**
   * 42 is the length of the resulting string.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AddressLocationsJson").append(')') }

  override fun fromJson(reader: JsonReader): AddressLocationsJson {
    var locations: List<AddressLocation>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws, while an empty array yields an empty list.
        0 -> locations = listOfAddressLocationAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("locations", "locations", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AddressLocationsJson(
        locations = locations ?: throw Util.missingProperty("locations", "locations", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AddressLocationsJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locations")
    listOfAddressLocationAdapter.toJson(writer, value_.locations)
    writer.endObject()
  }
}
