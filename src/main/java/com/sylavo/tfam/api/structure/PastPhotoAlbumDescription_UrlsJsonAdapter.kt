/*
 * Maps PastPhotoAlbumDescription.Urls to and from a JSON object with two required non-null string
 * keys, front_image_url and back_image_url. fromJson matches keys by index against the options
 * table in any order and ignores unknown keys. It builds the Urls only if both keys appeared with
 * non-null values. toJson writes both keys, front first, through the single string adapter
 * obtained from the Moshi instance.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class PastPhotoAlbumDescription_UrlsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PastPhotoAlbumDescription.Urls>() {

    /**
     * Index 0 is front_image_url and 1 is back_image_url; the branches in fromJson rely on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("front_image_url", "back_image_url")

    /**
     * Looked up under frontImageUrl but used for backImageUrl too.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "frontImageUrl")

    override fun fromJson(reader: JsonReader): PastPhotoAlbumDescription.Urls {
        var frontImageUrl: String? = null
        var backImageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    frontImageUrl = stringAdapter.fromJson(reader)
                    // A present key with a JSON null value throws here, naming both the Kotlin
                    // property and the JSON key.
                    if (frontImageUrl == null) {
                        throw Util.unexpectedNull("frontImageUrl",
                            "front_image_url", reader)
                    }
                }
                1 -> {
                    backImageUrl = stringAdapter.fromJson(reader)
                    if (backImageUrl == null) {
                        throw Util.unexpectedNull("backImageUrl",
                            "back_image_url", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Any key outside options is consumed with its entire value so that parsing
                    // continues at the next key.
                    reader.skipValue()
                }
            }
        }
        // Presence is checked only after the whole object is read; for {"back_image_url":"b"} the
        // first check below throws on frontImageUrl.
        reader.endObject()
        if (frontImageUrl == null) {
            throw Util.missingProperty("frontImageUrl",
                "front_image_url", reader)
        }
        if (backImageUrl == null) {
            throw Util.missingProperty("backImageUrl",
                "back_image_url", reader)
        }
        return PastPhotoAlbumDescription.Urls(
            frontImageUrl = frontImageUrl,
            backImageUrl = backImageUrl
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: PastPhotoAlbumDescription.Urls?) {
        if (value_ == null) {
            // A null Urls cannot be written as JSON null by this adapter; callers that need that
            // must wrap it with nullSafe().
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("front_image_url")
        stringAdapter.toJson(writer, value_.frontImageUrl)
        writer.name("back_image_url")
        stringAdapter.toJson(writer, value_.backImageUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 52 is 21 for "GeneratedJsonAdapter(", plus 30 for the type name, plus 1 for
        // the closing parenthesis.
        val sb = StringBuilder(52)
        sb.append("GeneratedJsonAdapter(").append("PastPhotoAlbumDescription.Urls").append(')')
        return sb.toString()
    }
}
