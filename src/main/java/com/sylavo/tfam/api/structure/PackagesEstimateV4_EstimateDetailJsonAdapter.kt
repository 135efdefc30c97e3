/*
 * Converts PackagesEstimateV4.EstimateDetail to and from JSON with Moshi. Only name is required.
 * unit_price, price and count come through nullable boxed adapters, so a JSON null and an absent
 * key both produce null.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class PackagesEstimateV4_EstimateDetailJsonAdapter(moshi: Moshi) : JsonAdapter<PackagesEstimateV4.EstimateDetail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "unit_price", "price",
            "count")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "name")

    /**
     * javaObjectType asks for the boxed java.lang.Double, matching the nullable property type
     * rather than a primitive double.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(
            Double::class.javaObjectType, emptySet(), "unitPrice")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
            Int::class.javaObjectType, emptySet(), "count")

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("PackagesEstimateV4.EstimateDetail").append(')')
    }

    override fun fromJson(reader: JsonReader): PackagesEstimateV4.EstimateDetail {
        var name: String? = null
        var unitPrice: Double? = null
        var price: Double? = null
        var count: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                // No null check here, unlike name: {"name":"Box","price":null} yields a detail
                // whose price is null and whose other two optional fields are null as well.
                1 -> unitPrice = nullableDoubleAdapter.fromJson(reader)
                2 -> price = nullableDoubleAdapter.fromJson(reader)
                3 -> count = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only name can be missing at this point; the three optional locals pass through unchanged
        // and stay null when their keys never appeared.
        return PackagesEstimateV4.EstimateDetail(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                unitPrice = unitPrice,
                price = price,
                count = count
        )
    }

    /**
     * All four keys are written in a fixed order. Null optional values go through the nullable
     * adapters as JSON null, which the writer may omit depending on its null-serialization
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: PackagesEstimateV4.EstimateDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("unit_price")
        nullableDoubleAdapter.toJson(writer, value_.unitPrice)
        writer.name("price")
        nullableDoubleAdapter.toJson(writer, value_.price)
        writer.name("count")
        nullableIntAdapter.toJson(writer, value_.count)
        writer.endObject()
    }
}
