/*
 * Reads and writes a Status object whose only member is a required text string. fromJson keeps the
 * last "text" value, skips any other key, and throws if text is JSON null or absent. toJson writes
 * an object with just the text key.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PrintTopContents_StatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PrintTopContents.Status>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
                                                                   emptySet(), "text")

    override fun fromJson(reader: JsonReader): PrintTopContents.Status {
        var text: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"text":null} throws unexpectedNull here before the object is closed,
                // while {} passes the loop and fails at missingProperty.
                0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                                                                                        "text", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject must follow the loop so that the reader is left after this object, where the
        // enclosing Contents adapter continues.
        reader.endObject()
        return PrintTopContents.Status(
            text = text ?: throw Util.missingProperty("text", "text", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PrintTopContents.Status?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PrintTopContents.Status)"
}
