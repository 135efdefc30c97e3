/*
 * Maps BirthdayBoardResource.Product to and from a JSON object whose only recognised key,
 * "image_url", fills the url property via Moshi's String adapter. Parsing accepts extra keys in
 * any order but requires image_url to be present and non-null.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BirthdayBoardResource_ProductJsonAdapter(moshi: Moshi) : JsonAdapter<BirthdayBoardResource.Product>() {
    /**
     * There is a single entry, so selectName returns 0 for "image_url" and -1 for every other key.
     */
    private val options = JsonReader.Options.of("image_url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "BirthdayBoardResource.Product" + ")"
    }

    override fun fromJson(reader: JsonReader): BirthdayBoardResource.Product {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val _resp = stringAdapter.fromJson(reader)
                    if (_resp != null) {
                        url = _resp
                    } else {
                        throw Util.unexpectedNull("url", "image_url", reader)
                    }
                }
                -1 -> {
                    // Both the name and its value must be consumed so the reader is left at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result = url
        // Covers an object that lacks image_url; when the key repeats, the last value read is the
        // one kept.
        if (result == null) {
            throw Util.missingProperty("url", "image_url", reader)
        } else {
            return BirthdayBoardResource.Product(
                    url = url!!
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BirthdayBoardResource.Product?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image_url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
