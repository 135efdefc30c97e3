/*
 * Reads and writes TriedLastMonth as a JSON object with tried_last_month as an integer and
 * last_item_date as a string. fromJson collects both values into nullable locals while walking the
 * object and skips unrecognised keys. It constructs the data class only once the object is closed.
 * Writing emits the two keys in the same fixed order.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TriedLastMonthJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TriedLastMonth>() {
    /**
     * Positions here are the selectName indexes matched in fromJson: 0 is tried_last_month and 1
     * is last_item_date.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tried_last_month", "last_item_date")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "triedLastMonth")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "lastItemDate")

    override fun fromJson(reader: JsonReader): TriedLastMonth {
        // Int? lets null mean "not seen yet", because every integer, including 0, is a valid
        // value.
        var triedLastMonth: Int? = null
        var lastItemDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> triedLastMonth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("triedLastMonth",
                        "tried_last_month", reader)
                1 -> lastItemDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastItemDate",
                        "last_item_date", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key given twice keeps its last value, while a key that never appears throws
        // missingProperty here.
        return TriedLastMonth(
            triedLastMonth = triedLastMonth ?: throw Util.missingProperty("triedLastMonth", "tried_last_month",
                    reader),
            lastItemDate = lastItemDate ?: throw Util.missingProperty("lastItemDate", "last_item_date",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TriedLastMonth?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tried_last_month")
        intAdapter.toJson(writer, value_.triedLastMonth)
        writer.name("last_item_date")
        stringAdapter.toJson(writer, value_.lastItemDate)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TriedLastMonth").append(')')
    }
}
