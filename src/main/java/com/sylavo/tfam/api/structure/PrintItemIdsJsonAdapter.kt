/*
 * Reads and writes PrintItemIds as a JSON object whose print_item_ids key holds an array of
 * integers. The array itself is handled by a list adapter that Moshi builds from a parameterized
 * type. Unknown keys are skipped, and a null or missing array throws.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PrintItemIdsJsonAdapter(moshi: Moshi) : JsonAdapter<PrintItemIds>() {

    private val options: JsonReader.Options = JsonReader.Options.of("print_item_ids")

    /**
     * Int::class.javaObjectType requests boxed Integer elements, because a list's type argument
     * cannot be the primitive int.
     */
    private val listOfIntAdapter: JsonAdapter<MutableList<Int>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType), emptySet(), "printItemIds")

    /**
     * A capacity of 34 fits the result: a 21-character prefix, a 12-character name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("PrintItemIds").append(')')
    }

    override fun fromJson(reader: JsonReader): PrintItemIds {
        var printItemIds: MutableList<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    printItemIds = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("printItemIds", "print_item_ids", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PrintItemIds(
                printItemIds = printItemIds ?: throw Util.missingProperty("printItemIds", "print_item_ids", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PrintItemIds?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("print_item_ids")
        // toMutableList makes a new mutable copy so that the read-only List fits the adapter's
        // MutableList type.
        listOfIntAdapter.toJson(writer, value.printItemIds.toMutableList())
        writer.endObject()
    }
}
