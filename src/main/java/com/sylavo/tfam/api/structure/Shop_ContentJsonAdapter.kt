/*
 * Reads and writes one Shop.Content as a JSON object with five members: four strings and one
 * integer. fromJson keeps a nullable local for each property and fills it as matching names
 * arrive, in any order. It builds the item after endObject and throws if any of the five is still
 * unset. toJson writes the members back in a fixed order that matches the options table.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Shop_ContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Shop.Content>() {

    /**
     * Each name's position is the index that selectName returns, so the when branches 0 to 4
     * depend on this order; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "content_path",
        "title",
        "description",
        "shop_item_id",
        "thumbnail"
    )

    /**
     * All four string members share this one String adapter, even though it is requested under
     * "contentPath".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "contentPath"
    )

    /**
     * In Kotlin, Int::class.java is the primitive int class, so Moshi supplies its built-in int
     * adapter here.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "shopItemId"
    )

    /**
     * 34 characters: 21 for the prefix, 12 for "Shop.Content" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Shop.Content").append(')')
    }

    override fun fromJson(reader: JsonReader): Shop.Content {
        var contentPath: String? = null
        var title: String? = null
        var description: String? = null
        // A boxed Int? is used instead of a default of 0, so a missing "shop_item_id" can be told
        // apart from a real zero.
        var shopItemId: Int? = null
        var thumbnailUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    contentPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contentPath", "content_path", reader
                    )
                }

                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title", "title", reader
                    )
                }

                2 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description", "description", reader
                    )
                }

                3 -> {
                    shopItemId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shopItemId", "shop_item_id", reader
                    )
                }

                4 -> {
                    thumbnailUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "thumbnailUrl", "thumbnail", reader
                    )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown members are dropped together with their values, so extra fields in
                    // an item do not make the parse fail.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each argument checks its own local, so the first unset property in declaration order is
        // the one the exception names; for example, an object with only "title" fails on
        // contentPath.
        return Shop.Content(
            contentPath = contentPath ?: throw Util.missingProperty(
                "contentPath",
                "content_path",
                reader
            ),
            title = title ?: throw Util.missingProperty(
                "title",
                "title",
                reader
            ),
            description = description ?: throw Util.missingProperty(
                "description",
                "description",
                reader
            ),
            shopItemId = shopItemId ?: throw Util.missingProperty(
                "shopItemId",
                "shop_item_id",
                reader
            ),
            thumbnailUrl = thumbnailUrl ?: throw Util.missingProperty(
                "thumbnailUrl",
                "thumbnail",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: Shop.Content?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content_path")
        stringAdapter.toJson(writer, value.contentPath)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        // shop_item_id is written as a JSON number through the int adapter, unlike the four string
        // members.
        writer.name("shop_item_id")
        intAdapter.toJson(writer, value.shopItemId)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value.thumbnailUrl)
        writer.endObject()
    }
}
