/*
 * Converts between a JSON object with snake_case keys and an OrderCoupons.GeneralOrderCoupon for
 * Moshi. Construction looks up one adapter per value type from the given Moshi. fromJson matches
 * each key against a fixed name table, collects the values into local nullable slots, and builds
 * the object only after the whole JSON object has been read. toJson writes all eight keys in a
 * fixed order. Nothing changes after construction, so one instance can be reused for any number of
 * reads and writes.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderCoupons_GeneralOrderCouponJsonAdapter(moshi: Moshi) :
        JsonAdapter<OrderCoupons.GeneralOrderCoupon>() {
    /**
     * Key table for selectName: each key's position here is the branch number used in fromJson, so
     * reordering the keys means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coupon_code", "discount_price",
        "expire_date", "general_order_coupon_id", "is_active", "name", "reg_date", "update_date")

    /**
     * One String adapter serves both coupon_code and name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "couponCode")

    private val discountPriceAdapter: JsonAdapter<OrderCoupons.DiscountPrice> =
        moshi.adapter(OrderCoupons.DiscountPrice::class.java, emptySet(), "discountPrice")

    /**
     * One Int adapter serves all five integer keys, including the date keys and is_active.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "expireDate")

    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("OrderCoupons.GeneralOrderCoupon").append(')') }

    /**
     * Every key is required and non-null. A JSON null throws at once through unexpectedNull, and a
     * key still absent when the object ends throws through missingProperty. A repeated key keeps
     * its last value.
     */
    override fun fromJson(reader: JsonReader): OrderCoupons.GeneralOrderCoupon {
        var couponCode: String? = null
        var discountPrice: OrderCoupons.DiscountPrice? = null
        var expireDate: Int? = null
        var generalOrderCouponId: Int? = null
        var isActive: Int? = null
        var name: String? = null
        var regDate: Int? = null
        var updateDate: Int? = null
        // A null slot means "not seen yet", which is why a JSON null value must throw instead of
        // being stored.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any key not in the table;
            // for example {"coupon_code":"X","note":1} takes branch 0 and then -1.
            when (reader.selectName(options)) {
                0 ->
                    couponCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("couponCode",
                        "coupon_code", reader)
                1 ->
                    discountPrice = discountPriceAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("discountPrice",
                        "discount_price", reader)
                2 ->
                    expireDate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expireDate",
                        "expire_date", reader)
                3 ->
                    generalOrderCouponId = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("generalOrderCouponId",
                        "general_order_coupon_id", reader)
                4 ->
                    isActive = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
                        "is_active", reader)
                5 ->
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                6 ->
                    regDate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regDate",
                        "reg_date", reader)
                7 ->
                    updateDate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateDate",
                        "update_date", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its whole value, nested or not, leaves the reader
                    // positioned at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in constructor-argument order, so when several keys are missing the error
        // names the first one in this list, coupon_code before the others.
        return OrderCoupons.GeneralOrderCoupon(
            couponCode = couponCode ?: throw Util.missingProperty("couponCode", "coupon_code", reader),
            discountPrice = discountPrice ?:
                    throw Util.missingProperty("discountPrice", "discount_price", reader),
            expireDate = expireDate ?: throw Util.missingProperty("expireDate", "expire_date", reader),
            generalOrderCouponId = generalOrderCouponId ?:
                    throw Util.missingProperty("generalOrderCouponId", "general_order_coupon_id",
                reader),
            isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            regDate = regDate ?: throw Util.missingProperty("regDate", "reg_date", reader),
            updateDate = updateDate ?:
                    throw Util.missingProperty("updateDate", "update_date", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null; wrapping the adapter with nullSafe()
     * handles null before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value: OrderCoupons.GeneralOrderCoupon?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in this order, whatever order they arrived in when read.
        writer.beginObject()
        writer.name("coupon_code")
        stringAdapter.toJson(writer, value.couponCode)
    // The nested value is written by whatever adapter Moshi supplied for
    // OrderCoupons.DiscountPrice.
    writer.name("discount_price")
        discountPriceAdapter.toJson(writer, value.discountPrice)
        writer.name("expire_date")
        intAdapter.toJson(writer, value.expireDate)
        writer.name("general_order_coupon_id")
        intAdapter.toJson(writer, value.generalOrderCouponId)
        writer.name("is_active")
        intAdapter.toJson(writer, value.isActive)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("reg_date")
        intAdapter.toJson(writer, value.regDate)
        writer.name("update_date")
        intAdapter.toJson(writer, value.updateDate)
        writer.endObject()
    }
}
