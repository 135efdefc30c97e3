/*
 * Converts OrderCoupons.DiscountPrice to and from a JSON object with a string "currency_code" and
 * an integer "value". Both fields are required, and each is collected while the object is scanned.
 * The price is built only after the closing brace. Writing emits currency_code and then value.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress("DEPRECATION", "PropertyName", "LocalVariableName", "RedundantVisibilityModifier", "UNUSED_VARIABLE", "RedundantModalityModifier", "CanBeVal", "CanBeParameter", "MemberVisibilityCanBePrivate", "RemoveRedundantQualifierName", "PrivatePropertyName", "FunctionName")
internal class OrderCoupons_DiscountPriceJsonAdapter(moshi: Moshi) :
        JsonAdapter<OrderCoupons.DiscountPrice>() {
    private val options: JsonReader.Options = JsonReader.Options.of("currency_code", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "currencyCode")

    /**
     * javaPrimitiveType for Int is the primitive int class and is never null, so the !! cannot
     * throw. Moshi's int adapter rejects numbers that do not fit an Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "value")

    /**
     * 48 is the exact result length: 21 prefix characters, 26 for the nested class name and 1
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("OrderCoupons.DiscountPrice").append(')')
    }

    public override fun fromJson(reader: JsonReader): OrderCoupons.DiscountPrice {
        var reader: JsonReader = reader
        var currencyCode: String? = null
        var value: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, so extra fields in the input do not fail the read. A
            // repeated known key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> currencyCode =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyCode", "currency_code", reader)
                // Errors for this field report the property as value__ alongside the JSON key
                // value.
                1 -> value =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
            }
        }
        reader.endObject()
        // A key missing from the object throws here, after the whole object has already been
        // consumed.
        return OrderCoupons.DiscountPrice(
                currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currency_code", reader),
                value = value ?: throw Util.missingProperty("value__", "value", reader)
                )
    }

    public override fun toJson(writer: JsonWriter,
            value_: OrderCoupons.DiscountPrice?): Unit {
        var writer: JsonWriter = writer
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency_code")
        stringAdapter.toJson(writer, value_.currencyCode)
        writer.name("value")
        intAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
