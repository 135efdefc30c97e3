/*
 * Converts the points part of an estimate, a balance and an applied amount, between JSON and
 * Points. Both integers are required. A null value fails as soon as it is read, and a missing key
 * fails after the object has been fully consumed.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.ProductsEstimate.Estimates.Points

class ProductsEstimate_Estimates_PointsJsonAdapter(moshi: Moshi) : JsonAdapter<Points>() {

    private val options: JsonReader.Options = JsonReader.Options.of("balance", "applied_amount")

    /**
     * This adapter serves both fields; it is requested under the balance name but also handles
     * applied_amount.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "balance")

    /**
     * 55 = 21 prefix characters + 33 for the class name + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("ProductsEstimate.Estimates.Points").append(')')
    }

    override fun fromJson(reader: JsonReader): Points {
        var balance: Int? = null
        var appliedAmount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"balance":120,"applied_amount":30,"extra":1} selects 0, then 1,
                // then -1, skips extra and returns Points(120, 30).
                0 -> balance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance", "balance", reader)
                1 -> appliedAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appliedAmount",
                        "applied_amount", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Points(
                balance ?: throw Util.missingProperty("balance", "balance", reader),
                appliedAmount ?: throw Util.missingProperty("appliedAmount", "applied_amount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Points?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("balance")
        intAdapter.toJson(writer, value.balance)
        writer.name("applied_amount")
        intAdapter.toJson(writer, value.appliedAmount)
        writer.endObject()
    }
}
