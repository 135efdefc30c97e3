/*
 * Reads and writes AnnivAlbumTopContents.Contents as a JSON object with one required integer key,
 * print_count, backing printCount. fromJson matches names through a precomputed option table,
 * parses the match with Moshi's int adapter and skips other names with their values. After closing
 * the object it throws if the key was absent. toJson always writes print_count through the same
 * int adapter.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AnnivAlbumTopContents_ContentsJsonAdapter(moshi: Moshi) : JsonAdapter<AnnivAlbumTopContents.Contents>() {
    private val options: JsonReader.Options = JsonReader.Options.of("print_count")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "printCount")

    /**
     * Capacity 52 is 21 prefix characters plus 30 for AnnivAlbumTopContents.Contents plus 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("AnnivAlbumTopContents.Contents").append(')')
    }

    override fun fromJson(reader: JsonReader): AnnivAlbumTopContents.Contents {
        var printCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Duplicate print_count keys keep the last value; a null returned here throws
                // instead of being stored.
                0 -> printCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("printCount", "print_count", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AnnivAlbumTopContents.Contents(
                printCount = printCount ?: throw Util.missingProperty("printCount", "print_count", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AnnivAlbumTopContents.Contents?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("print_count")
        intAdapter.toJson(writer, value_.printCount)
        writer.endObject()
    }
}
