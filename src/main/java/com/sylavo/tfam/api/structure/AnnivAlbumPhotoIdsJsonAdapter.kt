/*
 * Converts AnnivAlbumPhotoIds to and from a JSON object holding one required key, photo_ids, which
 * backs photoIds. fromJson opens the object and matches each name against a precomputed option
 * table. It parses the match with a Moshi adapter for a list of boxed integers and skips other
 * names with their values. After closing the object it throws if the key never appeared. toJson
 * writes that one key.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AnnivAlbumPhotoIdsJsonAdapter(moshi: Moshi) : JsonAdapter<AnnivAlbumPhotoIds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("photo_ids")

    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "photoIds")

    /**
     * Capacity 40 is 21 prefix characters plus 18 for AnnivAlbumPhotoIds plus 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AnnivAlbumPhotoIds").append(')')
    }

    override fun fromJson(reader: JsonReader): AnnivAlbumPhotoIds {
        var photoIds: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the key repeats, the later list replaces the earlier one; a null value
                // throws.
                0 -> photoIds = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoIds", "photo_ids", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AnnivAlbumPhotoIds(
                photoIds = photoIds ?: throw Util.missingProperty("photoIds", "photo_ids", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AnnivAlbumPhotoIds?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("photo_ids")
        listOfIntAdapter.toJson(writer, value_.photoIds)
        writer.endObject()
    }
}
