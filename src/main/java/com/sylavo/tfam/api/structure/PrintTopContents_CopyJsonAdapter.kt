/*
 * Reads and writes a Copy object that holds a required text string and a required is_error flag,
 * decoded by String and Boolean adapters from Moshi. fromJson collects both values and skips
 * unknown keys. It throws when either value is JSON null or missing. toJson writes text, then
 * is_error.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PrintTopContents_CopyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PrintTopContents.Copy>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text", "is_error")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
                                                                   emptySet(), "text")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
                                                                     emptySet(), "isError")

    override fun fromJson(reader: JsonReader): PrintTopContents.Copy {
        var text: String? = null
        // isError starts as a nullable Boolean rather than false, so an absent is_error key is
        // detected instead of reading as false.
        var isError: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A later duplicate "text" key replaces the earlier value.
                0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                                                                                        "text", reader)
                1 -> isError = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isError", "is_error", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"text":"Hi"} leaves isError null here and throws missingProperty for
        // isError/is_error, while {"text":"Hi","is_error":false,"x":1} yields Copy("Hi", false).
        return PrintTopContents.Copy(
            text = text ?: throw Util.missingProperty("text", "text", reader),
            isError = isError ?: throw Util.missingProperty("isError", "is_error", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PrintTopContents.Copy?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("is_error")
        booleanAdapter.toJson(writer, value.isError)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PrintTopContents.Copy)"
}
