/*
 * Converts a secondary button between a JSON object with text and content_path and a
 * SecondaryButton. It accepts the two keys in either order and skips any others. Both values are
 * required and non-null; a null or absent one ends reading with a JsonDataException.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.StoreJson.SecondaryButton

class StoreJson_SecondaryButtonJsonAdapter(moshi: Moshi): JsonAdapter<SecondaryButton?>() {
    /**
     * Positions 0 and 1 here are the when branches in fromJson, so both must change together.
     */
    private val options: Options = Options.of("text", "content_path")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "text")

    /**
     * Capacity 47 is 21 characters of prefix, 25 of StoreJson.SecondaryButton and one parenthesis.
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("StoreJson.SecondaryButton").append(')') }

    override fun fromJson(reader: JsonReader): SecondaryButton {
        var text: String? = null
        var contentPath: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                1 -> contentPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentPath",
                        "content_path", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Presence is checked after the object closes, so an object without content_path fails
        // only at this point.
        reader.endObject()
        return SecondaryButton(
                text = text ?: throw Util.missingProperty("text", "text", reader),
                contentPath = contentPath ?: throw Util.missingProperty("contentPath", "content_path", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SecondaryButton?) {
        // A null SecondaryButton is rejected before any output is written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("content_path")
        stringAdapter.toJson(writer, value_.contentPath)
        writer.endObject()
    }
}
