/*
 * Maps a JSON object with snake_case price keys and a details array to and from
 * PackagesEstimateV4.Estimate. fromJson reads the keys in any order into nullable locals, skips
 * unknown ones, and builds the Estimate only after the closing brace so every required key can be
 * checked. toJson writes all four keys in one fixed order, passing the details list to the adapter
 * Moshi resolves for EstimateDetail.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PackagesEstimateV4_EstimateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PackagesEstimateV4.Estimate>() {
  /**
   * Each key's position is the index matched by the when branches in fromJson, from total_with_tax
   * at 0 to details at 3, so reordering or adding keys means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("total_with_tax",
      "total_without_tax", "coupon_total_price", "details")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "totalWithTax")

  private val listOfEstimateDetailAdapter: JsonAdapter<List<PackagesEstimateV4.EstimateDetail>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PackagesEstimateV4.EstimateDetail::class.java),
      emptySet(), "details")

  /**
   * Capacity 49 equals the result's length: 21 characters of prefix, 27 of type name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("PackagesEstimateV4.Estimate").append(')') }

  override fun fromJson(reader: JsonReader): PackagesEstimateV4.Estimate {
    var totalWithTax: Double? = null
    var totalWithoutTax: Double? = null
    var couponTotalPrice: Double? = null
    var details: List<PackagesEstimateV4.EstimateDetail>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A recognized key's name is consumed and its value is read next; if a key repeats, the
      // later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> totalWithTax = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalWithTax",
            "total_with_tax", reader)
        1 -> totalWithoutTax = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalWithoutTax",
            "total_without_tax", reader)
        2 -> couponTotalPrice = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("couponTotalPrice",
            "coupon_total_price", reader)
        // An empty array passes and gives an empty list; only a null or absent details key is
        // rejected.
        3 -> details = listOfEstimateDetailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("details",
            "details", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PackagesEstimateV4.Estimate(
        totalWithTax = totalWithTax ?: throw Util.missingProperty("totalWithTax", "total_with_tax", reader),
        totalWithoutTax = totalWithoutTax ?: throw Util.missingProperty("totalWithoutTax",
            "total_without_tax", reader),
        couponTotalPrice = couponTotalPrice ?: throw Util.missingProperty("couponTotalPrice",
            "coupon_total_price", reader),
        details = details ?: throw Util.missingProperty("details", "details", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PackagesEstimateV4.Estimate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("total_with_tax")
    doubleAdapter.toJson(writer, value_.totalWithTax)
    writer.name("total_without_tax")
    doubleAdapter.toJson(writer, value_.totalWithoutTax)
    writer.name("coupon_total_price")
    doubleAdapter.toJson(writer, value_.couponTotalPrice)
    writer.name("details")
    listOfEstimateDetailAdapter.toJson(writer, value_.details)
    writer.endObject()
  }
}
