/*
 * Maps PastPhotoAlbumDescription.Texts to and from a JSON object whose message and description
 * keys are both required non-null strings. fromJson collects values into nullable locals in any
 * key order and skips unknown keys. After closing the object, it rejects the input if either key
 * never appeared. toJson always writes both keys, message first, and one string adapter from the
 * Moshi instance serves both fields.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class PastPhotoAlbumDescription_TextsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PastPhotoAlbumDescription.Texts>() {

    /**
     * Index 0 is message and 1 is description, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "description")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "message")

    override fun fromJson(reader: JsonReader): PastPhotoAlbumDescription.Texts {
        var message: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    message = stringAdapter.fromJson(reader)
                    // A key that is present with a JSON null fails here, separately from a missing
                    // key, which fails only after endObject.
                    if (message == null) {
                        throw Util.unexpectedNull("message", "message",
                            reader)
                    }
                }
                1 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description",
                            "description", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Calling skipName then skipValue drops an unknown key together with its whole
                    // value, nested or not.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"message":"hi"} the loop ends with description still null, so this check passes and
        // the next one throws.
        if (message == null) {
            throw Util.missingProperty("message", "message", reader)
        }
        if (description == null) {
            throw Util.missingProperty("description",
                "description", reader)
        }
        return PastPhotoAlbumDescription.Texts(
            message = message,
            description = description
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: PastPhotoAlbumDescription.Texts?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 53 is 21 for "GeneratedJsonAdapter(", plus 31 for the type name, plus 1 for
        // the closing parenthesis.
        val sb = StringBuilder(53)
        sb.append("GeneratedJsonAdapter(").append("PastPhotoAlbumDescription.Texts").append(')')
        return sb.toString()
    }
}
