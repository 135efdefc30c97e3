/*
 * Converts DvdPriceDetail to and from a JSON object through Moshi. fromJson reads keys in any
 * order into nullable locals, hands each value to a child adapter taken from the Moshi instance
 * given at construction, and builds the object only after the JSON object closes. toJson writes
 * all four keys in a fixed order, so its output holds every key fromJson requires.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class DvdPriceDetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DvdPriceDetail>() {
    /**
     * The order of these names fixes the index that selectName returns: 0 description, 1
     * item_list, 2 tax, 3 total_amount. These indexes must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description",
            "item_list", "tax", "total_amount")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "description")

    private val listOfDvdPriceItemAdapter: JsonAdapter<List<DvdPriceItem>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DvdPriceItem::class.java), emptySet(),
            "itemList")

    /**
     * Serves both tax and total_amount, since both are Doubles.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "tax")

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("DvdPriceDetail").append(')')
        }

    /**
     * Each local stays null until its key is seen, which keeps a missing key apart from an
     * explicit JSON null. A null value throws at once inside the loop, while an absent key throws
     * only at construction after endObject.
     */
    override fun fromJson(reader: JsonReader): DvdPriceDetail {
        var description: String? = null
        var itemList: List<DvdPriceItem>? = null
        var tax: Double? = null
        var totalAmount: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last one wins: tax 1.0 followed
            // by tax 2.0 yields 2.0.
            when (reader.selectName(options)) {
                0 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                        "description", reader)
                1 -> itemList = listOfDvdPriceItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemList",
                        "item_list", reader)
                2 -> tax = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tax", "tax", reader)
                3 -> totalAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalAmount",
                        "total_amount", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DvdPriceDetail(
            description = description ?: throw Util.missingProperty("description", "description", reader),
            itemList = itemList ?: throw Util.missingProperty("itemList", "item_list", reader),
            tax = tax ?: throw Util.missingProperty("tax", "tax", reader),
            totalAmount = totalAmount ?: throw Util.missingProperty("totalAmount", "total_amount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DvdPriceDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written in this order whatever order it was read in.
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("item_list")
        listOfDvdPriceItemAdapter.toJson(writer, value_.itemList)
        writer.name("tax")
        doubleAdapter.toJson(writer, value_.tax)
        writer.name("total_amount")
        doubleAdapter.toJson(writer, value_.totalAmount)
        writer.endObject()
    }
}
