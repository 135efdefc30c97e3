/*
 * Converts a Package to and from a JSON object holding an integer package_id and a string name.
 * fromJson reads keys in any order into nullable locals and skips keys it does not know. Only
 * after the object closes does it demand that both keys were present. toJson writes the two keys
 * in a fixed order. One Int adapter and one String adapter, both obtained from Moshi at
 * construction, do the value work.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PackageJsonAdapter(moshi: Moshi) : JsonAdapter<Package>() {
  /**
   * Positions 0 and 1 map to the when branches below, so reordering this list means reordering
   * those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("package_id", "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "packageId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  override fun toString(): String = "GeneratedJsonAdapter(Package)"

  override fun fromJson(reader: JsonReader): Package {
    reader.beginObject()
    var packageId: Int? = null
    var name: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          packageId = intAdapter.fromJson(reader)
          if (packageId == null) {
            throw Util.unexpectedNull("packageId", "package_id", reader)
          }
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (packageId == null) {
      throw Util.missingProperty("packageId", "package_id", reader)
    }
    if (name == null) {
      throw Util.missingProperty("name", "name", reader)
    }
    return Package(
        packageId = packageId,
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value: Package?) {
    // A null Package is rejected rather than written as JSON null; callers that need null must use
    // the nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("package_id")
    intAdapter.toJson(writer, value.packageId)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
