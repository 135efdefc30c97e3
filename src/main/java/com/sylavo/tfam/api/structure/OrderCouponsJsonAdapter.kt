/*
 * Converts OrderCoupons to and from a JSON object holding "general_order_coupon" and
 * "session_hash". The nested coupon goes to an adapter that the Moshi instance provides for
 * OrderCoupons.GeneralOrderCoupon, and the hash goes to a string adapter. Reading collects both
 * values in nullable locals while scanning the object and requires both before building the
 * result. Writing emits the two keys in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress("DEPRECATION", "PropertyName", "LocalVariableName", "RedundantVisibilityModifier", "UNUSED_VARIABLE", "RedundantModalityModifier", "CanBeVal", "CanBeParameter", "MemberVisibilityCanBePrivate", "RemoveRedundantQualifierName", "PrivatePropertyName", "FunctionName")
internal class OrderCouponsJsonAdapter(moshi: Moshi) : JsonAdapter<OrderCoupons>() {
    private val options: JsonReader.Options = JsonReader.Options.of("general_order_coupon", "session_hash")

    private val generalOrderCouponAdapter: JsonAdapter<OrderCoupons.GeneralOrderCoupon> =
            moshi.adapter(OrderCoupons.GeneralOrderCoupon::class.java, emptySet(), "generalOrderCoupon")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sessionHash")

    /**
     * Capacity 34 matches the result length: 21 prefix characters, 12 for the name and 1 closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("OrderCoupons").append(')')
    }

    public override fun fromJson(reader: JsonReader): OrderCoupons {
        var reader: JsonReader = reader
        var generalOrderCoupon: OrderCoupons.GeneralOrderCoupon? = null
        var sessionHash: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched index in options, or -1 for any other key. A repeated
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
                // The nested adapter consumes the whole coupon object, and a JSON null there fails
                // instead of leaving the field unset.
                0 -> generalOrderCoupon =
                        generalOrderCouponAdapter.fromJson(reader) ?: throw Util.unexpectedNull("generalOrderCoupon", "general_order_coupon", reader)
                1 -> sessionHash =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionHash", "session_hash", reader)
            }
        }
        reader.endObject()
        // A key absent from the input surfaces here through missingProperty, which names both the
        // Kotlin property and the JSON key.
        return OrderCoupons(
                generalOrderCoupon = generalOrderCoupon ?: throw Util.missingProperty("generalOrderCoupon", "general_order_coupon", reader),
                sessionHash = sessionHash ?: throw Util.missingProperty("sessionHash", "session_hash", reader)
                )
    }

    public override fun toJson(writer: JsonWriter, value_: OrderCoupons?): Unit {
        var writer: JsonWriter = writer
        // Callers that need null output must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("general_order_coupon")
        generalOrderCouponAdapter.toJson(writer, value_.generalOrderCoupon)
        writer.name("session_hash")
        stringAdapter.toJson(writer, value_.sessionHash)
        writer.endObject()
    }
}
