/*
 * Maps PackagesEstimate.Package to and from a JSON object with name, count, price and a details
 * array. fromJson gathers the four values in whatever order the keys arrive, skipping unrecognized
 * keys, then constructs the Package after the closing brace and reports the first missing key in
 * the order name, count, price, details. toJson writes the keys in that fixed order, sending the
 * details list through the Detail adapter Moshi resolves.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PackagesEstimate_PackageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PackagesEstimate.Package>() {
  /**
   * Option indices 0 to 3 must line up with the when branches in fromJson; changing this order
   * without them sends values to the wrong locals and adapters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "count", "price", "details")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "count")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "price")

  private val listOfDetailAdapter: JsonAdapter<List<PackagesEstimate.Detail>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PackagesEstimate.Detail::class.java), emptySet(),
      "details")

  /**
   * Capacity 46: 21 characters of prefix, 24 for PackagesEstimate.Package and one parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("PackagesEstimate.Package").append(')') }

  override fun fromJson(reader: JsonReader): PackagesEstimate.Package {
    var name: String? = null
    var count: Int? = null
    var price: Float? = null
    var details: List<PackagesEstimate.Detail>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
        // Price is held as a Float, so it carries only single-precision accuracy.
        2 -> price = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
        3 -> details = listOfDetailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("details",
            "details", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required-key checks come after endObject, so a missing key is reported only once the whole
    // object has been consumed.
    reader.endObject()
    return PackagesEstimate.Package(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        count = count ?: throw Util.missingProperty("count", "count", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader),
        details = details ?: throw Util.missingProperty("details", "details", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PackagesEstimate.Package?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("price")
    floatAdapter.toJson(writer, value_.price)
    writer.name("details")
    listOfDetailAdapter.toJson(writer, value_.details)
    writer.endObject()
  }
}
