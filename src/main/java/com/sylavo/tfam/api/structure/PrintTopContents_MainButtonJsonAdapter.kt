/*
 * Reads and writes a MainButton object with two required strings, text and content_path. Both
 * fields share one String adapter, so changing how either is decoded changes both. fromJson skips
 * unknown keys and throws when either value is JSON null or missing. toJson writes text, then
 * content_path.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PrintTopContents_MainButtonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PrintTopContents.MainButton>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text", "content_path")
    /**
     * This one adapter also decodes and encodes content_path.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
                                                                   emptySet(), "text")

    override fun fromJson(reader: JsonReader): PrintTopContents.MainButton {
        var text: String? = null
        var contentPath: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                                                                                        "text", reader)
                // The error names both contentPath and content_path, which are spelled
                // differently.
                1 -> contentPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contentPath", "content_path", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"content_path":"/a","text":"Go","extra":[1]} reaches this point with both
        // values set and yields MainButton("Go", "/a"); leaving out content_path throws
        // missingProperty instead.
        return PrintTopContents.MainButton(
            text = text ?: throw Util.missingProperty("text", "text", reader),
            contentPath = contentPath ?: throw Util.missingProperty("contentPath",
                                                                    "content_path", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PrintTopContents.MainButton?) {
        // This adapter rejects a null value; callers that want null written out wrap it with
        // nullSafe(), as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("content_path")
        stringAdapter.toJson(writer, value.contentPath)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PrintTopContents.MainButton)"
}
