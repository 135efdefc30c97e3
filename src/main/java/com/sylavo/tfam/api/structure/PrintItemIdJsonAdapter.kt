/*
 * Reads and writes PrintItemId as a JSON object with a single print_item_id key, decoding the
 * number with the Int adapter taken from Moshi. Other keys are skipped, and a null value or a
 * missing key throws.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PrintItemIdJsonAdapter(moshi: Moshi) : JsonAdapter<PrintItemId>() {

    private val options: JsonReader.Options = JsonReader.Options.of("print_item_id")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "printItemId")

    /**
     * A capacity of 33 fits the 33-character result: a 21-character prefix, an 11-character name
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PrintItemId").append(')')
    }

    override fun fromJson(reader: JsonReader): PrintItemId {
        var printItemId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    printItemId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("printItemId", "print_item_id", reader)
                }
                -1 -> {
                    // selectName leaves an unmatched name unread, so it is skipped before its
                    // value. For {"x":1,"print_item_id":5} the loop discards x and keeps 5.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PrintItemId(
                printItemId = printItemId ?: throw Util.missingProperty("printItemId", "print_item_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PrintItemId?) {
        // A null value is refused here, so callers that need nullable output wrap this adapter
        // with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("print_item_id")
        intAdapter.toJson(writer, value.printItemId)
        writer.endObject()
    }
}
