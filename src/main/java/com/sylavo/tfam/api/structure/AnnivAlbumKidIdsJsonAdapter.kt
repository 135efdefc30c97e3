/*
 * Reads and writes AnnivAlbumKidIds as a JSON object with one required key, kid_ids, mapped to the
 * kidIds property. Names are matched through a precomputed option table. The match goes to a Moshi
 * list adapter of boxed integers, and unknown names are skipped together with their values.
 * Absence is checked after the object is closed, and toJson always writes the key.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AnnivAlbumKidIdsJsonAdapter(moshi: Moshi) : JsonAdapter<AnnivAlbumKidIds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("kid_ids")

    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "kidIds")

    /**
     * Capacity 38 matches the result: 21 prefix characters, 16 for AnnivAlbumKidIds and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AnnivAlbumKidIds").append(')')
    }

    override fun fromJson(reader: JsonReader): AnnivAlbumKidIds {
        var kidIds: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> kidIds = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kidIds", "kid_ids", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AnnivAlbumKidIds(
                kidIds = kidIds ?: throw Util.missingProperty("kidIds", "kid_ids", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AnnivAlbumKidIds?) {
        // Null input throws rather than writing JSON null; wrapping this adapter with nullSafe()
        // changes that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kid_ids")
        listOfIntAdapter.toJson(writer, value_.kidIds)
        writer.endObject()
    }
}
