/*
 * Converts between a JSON object with "total_seconds" and "minutes_limit" keys and a
 * DvdContentsJson, using one Moshi Int adapter for both fields. The keys may arrive in any order
 * and unknown ones are skipped. The object is built only after endObject, which is where a missing
 * key gets reported.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DvdContentsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DvdContentsJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("total_seconds", "minutes_limit")

    /**
     * This single adapter serves both int fields because they share a type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "totalSeconds")

    override fun fromJson(reader: JsonReader): DvdContentsJson {
        var totalSeconds: Int? = null
        var minutesLimit: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key is repeated, the last value wins. A JSON null throws rather than
                // defaulting to zero.
                0 -> totalSeconds = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalSeconds", "total_seconds", reader)
                1 -> minutesLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minutesLimit", "minutes_limit", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For an input of {"total_seconds":90}, this throws for minutes_limit, since only
        // totalSeconds was set.
        return DvdContentsJson(
            totalSeconds = totalSeconds ?: throw Util.missingProperty("totalSeconds", "total_seconds", reader),
            minutesLimit = minutesLimit ?: throw Util.missingProperty("minutesLimit", "minutes_limit", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DvdContentsJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total_seconds")
        intAdapter.toJson(writer, value.totalSeconds)
        writer.name("minutes_limit")
        intAdapter.toJson(writer, value.minutesLimit)
        writer.endObject()
    }

    /**
     * The capacity 37 is the exact length: 21 for the prefix, 15 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DvdContentsJson").append(')')
    }
}
