package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Maps the five snake_case price keys onto DvdPriceOverview. Every key is required, and none may
 * be null.
 */
class DvdPriceOverviewJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DvdPriceOverview>() {
    /**
     * Each position here is the branch number used in fromJson, so reordering this list sends
     * values to the wrong fields.
     */
    private val options = JsonReader.Options.of(
        "trial_price",
        "price",
        "trial_total_product_price",
        "total_product_price",
        "postage",
    )

    /**
     * All five fields are Double, so one adapter serves them all; "trialPrice" is only the name
     * passed at lookup.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "trialPrice")

    /**
     * Capacity 38 is the exact length: 21 for "GeneratedJsonAdapter(", 16 for "DvdPriceOverview",
     * 1 for ")".
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DvdPriceOverview").append(')')
    }

    override fun fromJson(reader: JsonReader): DvdPriceOverview {
        reader.b()
        var trialPrice: Double? = null
        var price: Double? = null
        var trialTotalProductPrice: Double? = null
        var totalProductPrice: Double? = null
        var postage: Double? = null
        while (reader.h()) {
            when (reader.B(this.options)) {
                -1 -> {
                    // Unknown name: skip both the name and its value
                    reader.J()
                    reader.K()
                }
                // A key that is present but holds null throws here, before the missing-key checks
                // run.
                0 -> trialPrice = this.doubleAdapter.fromJson(reader) ?: throw B7.c_2.w("trialPrice",
                    "trial_price", reader)
                1 -> price = this.doubleAdapter.fromJson(reader) ?: throw B7.c_2.w("price", "price",
                    reader)
                2 -> trialTotalProductPrice = this.doubleAdapter.fromJson(reader) ?: throw B7.c_2.w(
                    "trialTotalProductPrice", "trial_total_product_price", reader)
                3 -> totalProductPrice = this.doubleAdapter.fromJson(reader) ?: throw B7.c_2.w(
                    "totalProductPrice", "total_product_price", reader)
                4 -> postage = this.doubleAdapter.fromJson(reader) ?: throw B7.c_2.w("postage",
                    "postage", reader)
            }
        }
        reader.d()
        // A key that never appeared is still null here and throws, naming both the property and
        // its JSON key.
        return DvdPriceOverview(
            trialPrice = trialPrice ?: throw B7.c_2.o("trialPrice", "trial_price", reader),
            price = price ?: throw B7.c_2.o("price", "price", reader),
            trialTotalProductPrice = trialTotalProductPrice ?: throw B7.c_2.o("trialTotalProductPrice",
                "trial_total_product_price", reader),
            totalProductPrice = totalProductPrice ?: throw B7.c_2.o("totalProductPrice",
                "total_product_price", reader),
            postage = postage ?: throw B7.c_2.o("postage", "postage", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DvdPriceOverview?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.p("trial_price")
        this.doubleAdapter.toJson(writer, value_.trialPrice)
        writer.p("price")
        this.doubleAdapter.toJson(writer, value_.price)
        writer.p("trial_total_product_price")
        this.doubleAdapter.toJson(writer, value_.trialTotalProductPrice)
        writer.p("total_product_price")
        this.doubleAdapter.toJson(writer, value_.totalProductPrice)
        writer.p("postage")
        this.doubleAdapter.toJson(writer, value_.postage)
        writer.e()
    }
}
