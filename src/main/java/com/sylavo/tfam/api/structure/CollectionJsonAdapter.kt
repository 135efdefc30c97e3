/*
 * Converts between JSON objects with snake_case keys and Collection values. fromJson stores each
 * of the four fields in a nullable local as its key appears, in any order. It builds the
 * Collection only after the object closes, so a missing key is reported at the end, while an
 * explicit JSON null fails at once. toJson writes the same four keys back in a fixed order, so a
 * read and write keeps the values but may reorder the keys.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CollectionJsonAdapter(moshi: Moshi) : JsonAdapter<Collection>() {

    /**
     * The order here sets the indices that selectName returns in fromJson: collection_id is 0,
     * collection_category_id is 1, title is 2 and preview_image_url is 3, so adding a key needs a
     * matching branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("collection_id", "collection_category_id", "title", "preview_image_url")

    /**
     * One Int adapter serves both collection_id and collection_category_id, and the String adapter
     * below serves both title and preview_image_url.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")


    override fun fromJson(reader: JsonReader): Collection? {
        var id: Int? = null
        var categoryId: Int? = null
        var title: String? = null
        var previewImageUrl: String? = null
        reader.beginObject()
        // If a key appears twice, the later value overwrites the earlier one, because each branch
        // simply assigns its local again.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "collection_id",
                        reader
                    )
                }
                1 -> {
                    categoryId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "categoryId",
                        "collection_category_id",
                        reader
                    )
                }
                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title",
                        "title",
                        reader
                    )
                }
                3 -> {
                    previewImageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "previewImageUrl",
                        "preview_image_url",
                        reader
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required fields are checked only after endObject, in argument order, so {"title":"a"} is
        // read to the end and then fails on collection_id first.
        reader.endObject()
        return Collection(
            id ?: throw Util.missingProperty("id", "collection_id", reader),
            categoryId
                ?: throw Util.missingProperty("categoryId", "collection_category_id", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            previewImageUrl
                ?: throw Util.missingProperty("previewImageUrl", "preview_image_url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, collection: Collection?) {

        // A null value is rejected instead of being written as JSON null, so callers that may hold
        // null need the nullSafe() wrapper.
        if (collection == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("collection_id")
        intAdapter.toJson(writer, collection.id)
        writer.name("collection_category_id")
        intAdapter.toJson(writer, collection.categoryId)
        writer.name("title")
        stringAdapter.toJson(writer, collection.title)
        writer.name("preview_image_url")
        stringAdapter.toJson(writer, collection.previewImageUrl)
        writer.endObject()
    }

    /**
     * The capacity of 32 equals the label length: 21 characters for the prefix and opening
     * parenthesis, 10 for Collection and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Collection").append(')')
    }
}
