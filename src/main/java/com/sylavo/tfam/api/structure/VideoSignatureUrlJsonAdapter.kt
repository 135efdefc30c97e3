/*
 * Converts between a JSON object holding one signed_url string and a VideoSignatureUrl through a
 * String adapter taken from the supplied Moshi. fromJson skips any other key and requires
 * signed_url to be present and non-null. toJson writes only that key.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoSignatureUrlJsonAdapter(
        moshi: Moshi
) : JsonAdapter<VideoSignatureUrl>() {
    private val options: JsonReader.Options = JsonReader.Options.of("signed_url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "signedUrl")

    /**
     * Capacity 39 matches the result length: 21 for the prefix with its opening parenthesis, 17
     * for VideoSignatureUrl and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("VideoSignatureUrl").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoSignatureUrl {
        var signedUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only index 0 exists, so any other name comes back as -1 and is skipped along with
            // its value.
            when (reader.selectName(options)) {
                0 -> signedUrl = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("signedUrl", "signed_url", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent signed_url throws missingProperty here, while an explicit null was already
        // rejected inside the loop.
        return VideoSignatureUrl(
                signedUrl = signedUrl ?: throw Util.missingProperty("signedUrl", "signed_url",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VideoSignatureUrl?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("signed_url")
        stringAdapter.toJson(writer, value_.signedUrl)
        writer.endObject()
    }
}
