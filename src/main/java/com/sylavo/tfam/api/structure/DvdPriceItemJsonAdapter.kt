/*
 * Converts DvdPriceItem to and from a JSON object through Moshi. fromJson matches each key against
 * options and delegates its value to a string, double or int adapter obtained from the supplied
 * Moshi. It collects the results into nullable locals and constructs the item once the object
 * ends. toJson emits the four keys in one fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class DvdPriceItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DvdPriceItem>() {
    /**
     * selectName maps item_name to 0, unit_price to 1, quantity to 2 and amount to 3. Reordering
     * this list would shift the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("item_name",
            "unit_price", "quantity", "amount")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "itemName")

    /**
     * Reused for both unit_price and amount.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "unitPrice")

    /**
     * Quantity is read as an Int, so Moshi rejects a fractional number such as 2.5 here instead of
     * truncating it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "quantity")

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("DvdPriceItem").append(')')
        }

    /**
     * Null locals mark keys not yet seen. An explicit JSON null fails immediately through
     * unexpectedNull, and a key never present fails through missingProperty after the loop.
     */
    override fun fromJson(reader: JsonReader): DvdPriceItem {
        var itemName: String? = null
        var unitPrice: Double? = null
        var quantity: Int? = null
        var amount: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicated key keeps its last value. Names outside options come back as -1 and are
            // skipped together with their values.
            when (reader.selectName(options)) {
                0 -> itemName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemName",
                        "item_name", reader)
                1 -> unitPrice = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unitPrice",
                        "unit_price", reader)
                2 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity",
                        reader)
                3 -> amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DvdPriceItem(
            itemName = itemName ?: throw Util.missingProperty("itemName", "item_name", reader),
            unitPrice = unitPrice ?: throw Util.missingProperty("unitPrice", "unit_price", reader),
            quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DvdPriceItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four fields are always written, so the output carries every key that fromJson
        // requires.
        writer.beginObject()
        writer.name("item_name")
        stringAdapter.toJson(writer, value_.itemName)
        writer.name("unit_price")
        doubleAdapter.toJson(writer, value_.unitPrice)
        writer.name("quantity")
        intAdapter.toJson(writer, value_.quantity)
        writer.name("amount")
        doubleAdapter.toJson(writer, value_.amount)
        writer.endObject()
    }
}
