/*
 * Converts a Shop to and from a JSON object whose "contents" member is an array of shop items.
 * Each element goes through the List<Shop.Content> adapter that Moshi resolves from a
 * parameterised type. Parsing of the items therefore happens in the Content adapter, and this
 * class handles only the outer object and its one member.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ShopJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Shop>() {

    private val options: JsonReader.Options = JsonReader.Options.of("contents")

    /**
     * Types.newParameterizedType builds the List<Shop.Content> type at runtime, because a List
     * class literal alone would carry no element type.
     */
    private val listOfContentAdapter: JsonAdapter<List<Shop.Content>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Shop.Content::class.java),
        emptySet(),
        "contents"
    )

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Shop").append(')')
    }

    override fun fromJson(reader: JsonReader): Shop {
        var contents: List<Shop.Content>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An empty array gives an empty list and is accepted; only a JSON null for the
                    // member throws.
                    contents = listOfContentAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("contents", "contents", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Shop(
            contents = contents ?: throw Util.missingProperty("contents", "contents", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: Shop?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contents")
        listOfContentAdapter.toJson(writer, value.contents)
        writer.endObject()
    }
}
