/*
 * Reads and writes DvdPayment as a JSON object with the single key is_error, and hands the boolean
 * value to an adapter taken from the given Moshi. fromJson walks every key, keeps the last
 * is_error it sees and skips all other keys. toJson writes exactly that one key.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class DvdPaymentJsonAdapter(moshi: Moshi) : JsonAdapter<DvdPayment>() {

    private val options: JsonReader.Options = JsonReader.Options.of("is_error")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isError")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DvdPayment").append(')')
    }

    override fun fromJson(reader: JsonReader): DvdPayment? {
        reader.beginObject()
        var isError: Boolean? = null

        while (reader.hasNext()) {
            // selectName returns 0 for is_error and -1 for any other name; a repeated is_error
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    isError = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isError", "is_error", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A JSON null for is_error throws above, and a missing key throws here, so no object is
        // built without the flag.
        return DvdPayment(
            isError = isError ?: throw Util.missingProperty("isError", "is_error", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DvdPayment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("is_error")
        booleanAdapter.toJson(writer, value.isError)
        writer.endObject()
    }
}
