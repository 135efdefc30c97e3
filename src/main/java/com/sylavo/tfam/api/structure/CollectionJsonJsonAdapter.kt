/*
 * Reads and writes the wrapper object, whose single required key, collections, holds an array of
 * collection objects. The array is handed whole to a List<Collection> adapter obtained from Moshi,
 * which parses each element with Moshi's adapter for Collection.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("UNUSED_PARAMETER")
class CollectionJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CollectionJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("collections")

    /**
     * Types.newParameterizedType describes List<Collection>, so the list adapter knows which
     * element type to read and write.
     */
    private val listOfCollectionAdapter: JsonAdapter<List<Collection>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Collection::class.java), emptySet(), "collections")


    override fun fromJson(reader: JsonReader): CollectionJson? {

        var collections: List<Collection>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    collections = listOfCollectionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("collections", "collections", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty array is accepted as an empty list; only a missing collections key or a JSON
        // null value fails.
        return CollectionJson(
            collections
                ?: throw Util.missingProperty("collections", "collections", reader)
        )
    }

    override fun toJson(writer: JsonWriter, collectionJson: CollectionJson?) {
        if (collectionJson == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("collections")
        listOfCollectionAdapter.toJson(writer, collectionJson.collections)
        writer.endObject()
    }

    /**
     * 36 is the label length: 21 characters for the prefix, 14 for CollectionJson and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CollectionJson").append(')')
    }
}
