/*
 * Converts ProductsEstimate to and from JSON with Moshi. One String adapter serves both string
 * fields, and the Estimates adapter is obtained from the given Moshi instance. fromJson matches
 * each object key against a fixed name list, stores recognised values, and checks after the object
 * closes that all three were present. toJson writes the three keys in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductsEstimateJsonAdapter(
    moshi: Moshi
): JsonAdapter<ProductsEstimate>() {

    /**
     * selectName returns the position of a name in this list, so the order here must match the 0,
     * 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currency_code", "shipping_country", "estimates")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "currencyCode")
    private val estimatesAdapter: JsonAdapter<ProductsEstimate.Estimates> = moshi.adapter(ProductsEstimate.Estimates::class.java, emptySet(), "estimates")

    override fun toString(): String = "GeneratedJsonAdapter(ProductsEstimate)"

    /**
     * If a key appears twice, the last value wins. An explicit JSON null throws at once, while a
     * key absent from the object throws only after endObject.
     */
    override fun fromJson(reader: JsonReader): ProductsEstimate {
        var currencyCode: String? = null
        var shippingCountry: String? = null
        var estimates: ProductsEstimate.Estimates? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name
                -1 -> {
                    // Both the name and its value are skipped so the reader is left at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    currencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyCode", "currency_code", reader)
                }
                1 -> {
                    shippingCountry = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shippingCountry", "shipping_country", reader)
                }
                2 -> {
                    estimates = estimatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("estimates", "estimates", reader)
                }
            }
        }
        reader.endObject()

        return ProductsEstimate(
            currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currency_code", reader),
            shippingCountry = shippingCountry ?: throw Util.missingProperty("shippingCountry", "shipping_country", reader),
            estimates = estimates ?: throw Util.missingProperty("estimates", "estimates", reader)
        )
    }

    /**
     * Keys are written in the same order as the options list, and each value goes through the same
     * adapter that reads it.
     */
    override fun toJson(writer: JsonWriter, value: ProductsEstimate?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency_code")
        stringAdapter.toJson(writer, value.currencyCode)
        writer.name("shipping_country")
        stringAdapter.toJson(writer, value.shippingCountry)
        writer.name("estimates")
        estimatesAdapter.toJson(writer, value.estimates)
        writer.endObject()
    }
}
