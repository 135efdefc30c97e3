/*
 * Reads and writes BannerImages as a JSON object whose background and contents keys are both
 * required. fromJson collects them in any order and skips unknown keys. It fails if either value
 * is null or absent. toJson writes both keys in that order.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BannerImagesJsonAdapter(moshi: Moshi) : JsonAdapter<BannerImages>() {

    private val options: JsonReader.Options = JsonReader.Options.of("background", "contents")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "background")

    /**
     * List<String> is described as a parameterized type so that Moshi picks a list adapter with
     * String elements.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "contents")

    override fun fromJson(reader: JsonReader): BannerImages {
        var background: String? = null
        var contents: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> background = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("background", "background", reader)
                // Only the list itself is checked for null here, and its elements are left to the
                // list adapter.
                1 -> contents = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contents", "contents", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return BannerImages(
            background = background ?: throw Util.missingProperty("background", "background", reader),
            contents = contents ?: throw Util.missingProperty("contents", "contents", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BannerImages?) {
        // A null BannerImages cannot be written directly; the caller has to wrap this adapter in
        // nullSafe() to allow null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("background").also { stringAdapter.toJson(writer, value.background) }
        writer.name("contents").also { listOfStringAdapter.toJson(writer, value.contents) }
        writer.endObject()
    }

    /**
     * 34 is the exact result length: a 21-character prefix, the 12-character type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BannerImages").append(')')
    }
}
