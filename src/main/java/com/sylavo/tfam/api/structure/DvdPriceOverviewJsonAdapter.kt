/*
 * Converts between a JSON object holding five numeric price fields and a DvdPriceOverview, using
 * one Moshi Double adapter for every field. fromJson reads the keys in whatever order they arrive
 * into nullable locals. It builds the object only after the JSON object is closed, so all five
 * keys are required and none may be JSON null. toJson writes the same five snake_case keys back in
 * a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DvdPriceOverviewJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DvdPriceOverview>() {
    /**
     * selectName returns a key's position in this list, or -1 for any other name, so the order
     * here must match the branch numbers 0 to 4 in fromJson.
     */
    private val options = JsonReader.Options.of(
        "trial_price",
        "price",
        "trial_total_product_price",
        "total_product_price",
        "postage",
    )

    /**
     * All five properties are Double, so this single adapter is shared by every read and write in
     * this class.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "trialPrice")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DvdPriceOverview").append(')')
    }

    override fun fromJson(reader: JsonReader): DvdPriceOverview {
        reader.beginObject()
        // A null local means the key has not been seen yet; if a key appears twice, the later
        // value overwrites the earlier one.
        var trialPrice: Double? = null
        var price: Double? = null
        var trialTotalProductPrice: Double? = null
        var totalProductPrice: Double? = null
        var postage: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null is rejected right away with both the Kotlin and JSON
                // names, rather than being treated as a missing key.
                0 -> trialPrice = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trialPrice",
                    "trial_price", reader)
                1 -> price = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
                    reader)
                2 -> trialTotalProductPrice = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "trialTotalProductPrice", "trial_total_product_price", reader)
                3 -> totalProductPrice = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "totalProductPrice", "total_product_price", reader)
                4 -> postage = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postage",
                    "postage", reader)
            }
        }
        // The object is closed before any required-field check, so every key, known or unknown,
        // has already been consumed when a missing one is reported.
        reader.endObject()
        // Arguments are checked in this order, so the first absent key is the one reported; for
        // example, JSON with only price and postage fails with missingProperty("trialPrice",
        // "trial_price").
        return DvdPriceOverview(
            trialPrice = trialPrice ?: throw Util.missingProperty("trialPrice", "trial_price", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            trialTotalProductPrice = trialTotalProductPrice ?: throw Util.missingProperty("trialTotalProductPrice",
                "trial_total_product_price", reader),
            totalProductPrice = totalProductPrice ?: throw Util.missingProperty("totalProductPrice",
                "total_product_price", reader),
            postage = postage ?: throw Util.missingProperty("postage", "postage", reader)
        )
    }

    /**
     * Null input is rejected; callers that need to write null must go through nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DvdPriceOverview?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in this order, whatever order they were read in.
        writer.beginObject()
        writer.name("trial_price")
        this.doubleAdapter.toJson(writer, value_.trialPrice)
        writer.name("price")
        this.doubleAdapter.toJson(writer, value_.price)
        writer.name("trial_total_product_price")
        this.doubleAdapter.toJson(writer, value_.trialTotalProductPrice)
        writer.name("total_product_price")
        this.doubleAdapter.toJson(writer, value_.totalProductPrice)
        writer.name("postage")
        this.doubleAdapter.toJson(writer, value_.postage)
        writer.endObject()
    }
}
