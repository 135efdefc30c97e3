/*
 * Maps one content entry between JSON with the keys url and photo_date and
 * Collection.Detail.Content, which holds a String and a Long. fromJson fills two nullable locals
 * from the keys in any order and builds the value after the object closes. toJson writes url
 * first, then photo_date.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNUSED_PARAMETER")
class Collection_Detail_ContentJsonAdapter(moshi: Moshi) : JsonAdapter<Collection.Detail.Content>() {

    private val options: JsonReader.Options = JsonReader.Options.of("url", "photo_date")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    /**
     * photo_date goes through a Long adapter, unlike the Int ids in the other adapters, so a value
     * such as 3000000000, which is above the Int maximum of 2147483647, still fits.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "photoDate")

    override fun fromJson(reader: JsonReader): Collection.Detail.Content? {

        var url: String? = null
        var photoDate: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "url", "url", reader
                    )
                }
                1 -> {
                    photoDate =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoDate", "photo_date", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With {"url":"a"}, the loop ends normally, and photoDate, still null, raises the
        // missing-property error for photo_date.
        return Collection.Detail.Content(
            url ?: throw Util.missingProperty("url", "url", reader),
            photoDate ?: throw Util.missingProperty("photoDate", "photo_date", reader)
        )
    }

    override fun toJson(writer: JsonWriter, content: Collection.Detail.Content?) {

        if (content == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        run {
            writer.name("url")
            stringAdapter.toJson(writer, content.url)
        }
        run {
            writer.name("photo_date")
            longAdapter.toJson(writer, content.photoDate)
        }
        writer.endObject()
    }

    /**
     * 47 = 21 characters for the prefix + 25 for Collection.Detail.Content + 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("Collection.Detail.Content").append(')')
    }
}
