/*
 * Converts PackagesEstimate to and from JSON, mapping the snake_case keys to constructor
 * arguments. The string and list adapters come from the Moshi instance at construction. The list
 * adapter handles each element with whatever adapter Moshi has for Estimate. Reading accepts keys
 * in any order and skips unknown ones, but all three keys must appear and be non-null. Writing
 * always emits the three keys in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PackagesEstimateJsonAdapter(moshi: Moshi) : JsonAdapter<PackagesEstimate>() {
    /**
     * selectName returns the position of a matched name, so this order must match the 0, 1 and 2
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "currency_code",
            "shipping_country",
            "estimates")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "currencyCode")

    /**
     * Builds the List<Estimate> type so that Moshi supplies a collection adapter that delegates
     * each element to the Estimate adapter.
     */
    private val listOfEstimateAdapter: JsonAdapter<List<PackagesEstimate.Estimate>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    PackagesEstimate.Estimate::class.java), emptySet(), "estimates")

    override fun toString(): String {
        return buildString (38) {
            append("GeneratedJsonAdapter(").append("PackagesEstimate").append(')')
        }
    }

    /**
     * Each local stays null until its key is read. If a key appears twice, the later value
     * replaces the earlier one.
     */
    override fun fromJson(reader: JsonReader): PackagesEstimate {
        var currencyCode: String? = null
        var shippingCountry: String? = null
        var estimates: List<PackagesEstimate.Estimate>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once instead of being treated as absent.
                0 -> currencyCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currencyCode", "currency_code", reader)
                1 -> shippingCountry = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shippingCountry", "shipping_country", reader)
                2 -> estimates = listOfEstimateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("estimates", "estimates", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested objects or arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here. For example,
        // {"currency_code":"EUR","estimates":[]} throws for shipping_country.
        return PackagesEstimate(
                currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode",
                        "currency_code", reader),
                shippingCountry = shippingCountry ?: throw Util.missingProperty("shippingCountry",
                        "shipping_country", reader),
                estimates = estimates ?: throw Util.missingProperty("estimates", "estimates", reader)
        )
    }

    /**
     * Null is rejected, so callers that need null support must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: PackagesEstimate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("currency_code")
        stringAdapter.toJson(writer, value_.currencyCode)
        writer.name("shipping_country")
        stringAdapter.toJson(writer, value_.shippingCountry)
        writer.name("estimates")
        listOfEstimateAdapter.toJson(writer, value_.estimates)
        writer.endObject()
    }
}
