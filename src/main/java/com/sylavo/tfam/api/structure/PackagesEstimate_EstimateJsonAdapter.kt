/*
 * Converts PackagesEstimate.Estimate to and from a JSON object holding one required packages
 * array. Each array element is handed to the adapter Moshi supplies for PackagesEstimate.Package;
 * other keys in the object are skipped, and a missing or null packages value stops parsing with an
 * error.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PackagesEstimate_EstimateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PackagesEstimate.Estimate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("packages")

  private val listOfPackageAdapter: JsonAdapter<List<PackagesEstimate.Package>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PackagesEstimate.Package::class.java), emptySet(),
      "packages")

  /**
   * 47 matches the output length: 21 prefix characters, 25 for the type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("PackagesEstimate.Estimate").append(')') }

  override fun fromJson(reader: JsonReader): PackagesEstimate.Estimate {
    var packages: List<PackagesEstimate.Package>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If packages appears more than once, the last array read wins; an empty array is kept as
        // an empty list.
        0 -> packages = listOfPackageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packages",
            "packages", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PackagesEstimate.Estimate(
        packages = packages ?: throw Util.missingProperty("packages", "packages", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PackagesEstimate.Estimate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("packages")
    listOfPackageAdapter.toJson(writer, value_.packages)
    writer.endObject()
  }
}
