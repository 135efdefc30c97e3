/*
 * Reads and writes the top-level object and hands the single "contents" value to the Contents
 * adapter that Moshi supplies. fromJson walks every key of the object, keeps the last "contents"
 * value it sees and skips all other keys. It fails if that value is null or absent. toJson writes
 * exactly one "contents" key.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PrintTopContentsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PrintTopContents>() {
    /**
     * Index 0 of these options matches "contents", and selectName returns -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contents")
    private val contentsAdapter: JsonAdapter<PrintTopContents.Contents> =
        moshi.adapter(
            PrintTopContents.Contents::class.java, emptySet(), "contents"
        )

    override fun fromJson(reader: JsonReader): PrintTopContents {
        var contents: PrintTopContents.Contents? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contents = contentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contents", "contents", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The absence check runs only after endObject, so a missing key is reported once the whole
        // object has been consumed.
        return PrintTopContents(
            contents = contents
                ?: throw Util.missingProperty("contents", "contents", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PrintTopContents?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contents")
        contentsAdapter.toJson(writer, value.contents)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PrintTopContents)"
}
