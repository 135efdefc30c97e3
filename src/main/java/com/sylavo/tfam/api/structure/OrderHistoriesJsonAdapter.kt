/*
 * Reads and writes the wrapper JSON object {"order_histories":[...]} as OrderHistories. The list
 * itself is handled by the adapter Moshi returns for List<OrderHistories.Items>. fromJson requires
 * the key to be present and non-null and skips any other key, and toJson refuses a null value.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OrderHistoriesJsonAdapter(moshi: Moshi) : JsonAdapter<OrderHistories>() {
    private val options: JsonReader.Options = JsonReader.Options.of("order_histories")

    /**
     * A parameterized type makes Moshi build a list adapter whose elements are converted by the
     * Items adapter.
     */
    private val listOfItemsAdapter: JsonAdapter<List<OrderHistories.Items>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, OrderHistories.Items::class.java),
        emptySet(), "orderHistories")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("OrderHistories").append(')') }

    override fun fromJson(reader: JsonReader): OrderHistories {
        var orderHistories: List<OrderHistories.Items>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted and yields an empty list; only a JSON null throws
                // here.
                0 ->
                    orderHistories = listOfItemsAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("orderHistories", "order_histories",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing order_histories key throws, so {} is rejected while {"order_histories":[]} is
        // accepted.
        return OrderHistories(
            orderHistories = orderHistories ?: throw Util.missingProperty("orderHistories",
                "order_histories", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderHistories?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order_histories")
        listOfItemsAdapter.toJson(writer, value.orderHistories)
        writer.endObject()
    }
}
