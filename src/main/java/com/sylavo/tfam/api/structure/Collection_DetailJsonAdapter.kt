/*
 * Converts between JSON objects and Collection.Detail, which has the same four keys as a plain
 * collection plus a contents array. fromJson collects fields into nullable locals in whatever
 * order the keys arrive. It passes the array to a List<Collection.Detail.Content> adapter from
 * Moshi and builds the value only after the object ends. toJson writes all five keys back in a
 * fixed order, each in its own run block, with contents last.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("UNUSED_PARAMETER")
class Collection_DetailJsonAdapter(moshi: Moshi) : JsonAdapter<Collection.Detail>() {

    /**
     * Positions here are selectName's results, from collection_id at 0 to contents at 4, and each
     * position matches one when branch below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "collection_id", "collection_category_id",
        "title", "preview_image_url", "contents"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Each element of contents is parsed and written by whatever adapter Moshi supplies for
     * Collection.Detail.Content.
     */
    private val listOfContentAdapter: JsonAdapter<List<Collection.Detail.Content>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Collection.Detail.Content::class.java), emptySet(), "contents"
    )

    override fun fromJson(reader: JsonReader): Collection.Detail? {

        var id: Int? = null
        var categoryId: Int? = null
        var title: String? = null
        var previewImageUrl: String? = null
        var contents: List<Collection.Detail.Content>? = null
        reader.beginObject()
        // For an unknown key such as "owner", both its name and its value are skipped, so the
        // reader stays lined up on the next key.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "collection_id", reader)
                }
                1 -> {
                    categoryId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("categoryId", "collection_category_id", reader)
                }
                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title", "title", reader
                    )
                }
                3 -> {
                    previewImageUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("previewImageUrl", "preview_image_url", reader)
                }
                4 -> {
                    // An empty array yields an empty list and is accepted; only a JSON null here
                    // throws.
                    contents = listOfContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contents", "contents", reader
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in argument order, so an object that holds only contents
        // reports collection_id as missing first.
        return Collection.Detail(
            id ?: throw Util.missingProperty("id", "collection_id", reader),
            categoryId ?: throw Util.missingProperty("categoryId", "collection_category_id", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            previewImageUrl ?: throw Util.missingProperty("previewImageUrl", "preview_image_url", reader),
            contents ?: throw Util.missingProperty("contents", "contents", reader)
        )
    }

    override fun toJson(writer: JsonWriter, detail: Collection.Detail?) {

        // A null value is not written as JSON null; callers that may hold null go through
        // nullSafe().
        if (detail == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        run {
            writer.name("collection_id")
            intAdapter.toJson(writer, detail.id)
        }
        run {
            writer.name("collection_category_id")
            intAdapter.toJson(writer, detail.categoryId)
        }
        run {
            writer.name("title")
            stringAdapter.toJson(writer, detail.title)
        }
        run {
            writer.name("preview_image_url")
            stringAdapter.toJson(writer, detail.previewImageUrl)
        }
        run {
            writer.name("contents")
            listOfContentAdapter.toJson(writer, detail.contents)
        }
        writer.endObject()
    }

    /**
     * 39 matches the label: 21 characters for the prefix, 17 for Collection.Detail and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("Collection.Detail").append(')')
    }
}
