/*
 * Converts between one order history entry in JSON and OrderHistories.Items for Moshi. Adapters
 * for Int, Double and String are obtained once at construction and shared by fields of the same
 * type. fromJson gathers the six keys in any order into nullable locals, skips unknown keys, and
 * throws if any key is null or absent. toJson writes the six keys in a fixed order. Instances hold
 * no per-call state.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderHistories_ItemsJsonAdapter(moshi: Moshi) :
        JsonAdapter<OrderHistories.Items>() {
    /**
     * A key's position in this table is the selectName result handled in fromJson: order_id is 0
     * and product_name is 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("order_id", "total_with_tax",
        "currency_code", "status", "order_date", "product_name")

    /**
     * Shared by order_id, status and order_date.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "orderId")

    /**
     * Only total_with_tax is read through this Double adapter.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
        "totalWithTax")

    /**
     * Shared by currency_code and product_name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "currencyCode")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("OrderHistories.Items").append(')') }

    /**
     * A null local means the key has not been read yet; a repeated key overwrites the earlier
     * value.
     */
    override fun fromJson(reader: JsonReader): OrderHistories.Items {
        var orderId: Int? = null
        var totalWithTax: Double? = null
        var currencyCode: String? = null
        var status: Int? = null
        var orderDate: Int? = null
        var productName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"status":3,"extra":[1,2]} takes branch 3 for status and branch -1 for
            // extra.
            when (reader.selectName(options)) {
                0 ->
                    orderId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
                        "order_id", reader)
                1 ->
                    totalWithTax = doubleAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("totalWithTax",
                        "total_with_tax", reader)
                // A JSON null for currency_code fails here with the key named, instead of failing
                // later as missing.
                2 ->
                    currencyCode = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("currencyCode", "currency_code", reader)
                3 ->
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                4 ->
                    orderDate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderDate",
                        "order_date", reader)
                5 ->
                    productName = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("productName", "product_name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a whole array or object, so the loop resumes at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported in this argument order, so if both order_id and status are
        // absent, the error names order_id.
        return OrderHistories.Items(
            orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
            totalWithTax = totalWithTax ?:
                    throw Util.missingProperty("totalWithTax", "total_with_tax", reader),
            currencyCode = currencyCode ?:
                    throw Util.missingProperty("currencyCode", "currency_code", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            orderDate = orderDate ?: throw Util.missingProperty("orderDate", "order_date", reader),
            productName = productName ?:
                    throw Util.missingProperty("productName", "product_name", reader)
        )
    }

    /**
     * Null throws; callers that need JSON null must use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: OrderHistories.Items?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output key order is fixed and matches the options table, not the order in which keys
        // arrived.
        writer.beginObject()
        writer.name("order_id")
        intAdapter.toJson(writer, value.orderId)
        writer.name("total_with_tax")
        doubleAdapter.toJson(writer, value.totalWithTax)
        writer.name("currency_code")
        stringAdapter.toJson(writer, value.currencyCode)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("order_date")
        intAdapter.toJson(writer, value.orderDate)
        writer.name("product_name")
        stringAdapter.toJson(writer, value.productName)
        writer.endObject()
    }
}
