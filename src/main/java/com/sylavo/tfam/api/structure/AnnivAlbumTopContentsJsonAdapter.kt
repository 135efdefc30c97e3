/*
 * Reads and writes AnnivAlbumTopContents as a JSON object with one required key, contents, whose
 * value is another object. Parsing and writing of that inner object are delegated to the adapter
 * Moshi returns for AnnivAlbumTopContents.Contents, so the inner print_count rules apply there.
 * Unknown outer names are skipped with their values, and a missing or null contents value throws.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AnnivAlbumTopContentsJsonAdapter(moshi: Moshi) : JsonAdapter<AnnivAlbumTopContents>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contents")

    private val contentsAdapter: JsonAdapter<AnnivAlbumTopContents.Contents>
    = moshi.adapter(AnnivAlbumTopContents.Contents::class.java, emptySet(), "contents")

    /**
     * Capacity 43 is 21 prefix characters plus 21 for AnnivAlbumTopContents plus 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AnnivAlbumTopContents").append(')')
    }

    override fun fromJson(reader: JsonReader): AnnivAlbumTopContents {
        var contents: AnnivAlbumTopContents.Contents? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contents = contentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contents", "contents", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The inner object is opened and closed by contentsAdapter, so this call closes only the
        // outer object.
        reader.endObject()
        return AnnivAlbumTopContents(
                contents = contents ?: throw Util.missingProperty("contents", "contents", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AnnivAlbumTopContents?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contents")
        contentsAdapter.toJson(writer, value_.contents)
        writer.endObject()
    }
}
