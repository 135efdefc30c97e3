/*
 * Converts a store row between a JSON object and a Row. fromJson collects known keys, in any
 * order, into nullable locals and checks the required ones only after the closing brace. toJson
 * writes all seven keys in a fixed order. Only description and title may be null or absent; the
 * other five fail with a JsonDataException naming the property.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.StoreJson.Row

class StoreJson_RowJsonAdapter(moshi: Moshi): JsonAdapter<Row?>() {
    /**
     * selectName returns a key's position in this list, so this order must match the when branches
     * in fromJson; swapping two entries would put values into the wrong fields.
     */
    private val options: Options = Options.of("aspect", "content_path",
            "created_at", "description", "image_url", "store_row_id", "title")

    /**
     * One String adapter serves aspect, content_path and image_url, the fields that must not be
     * null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "aspect")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet<Annotation>(),
            "createdAt")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(),
            "description")

    /**
     * store_row_id is read as an Int, so a number beyond 2147483647, such as 3000000000, fails
     * instead of wrapping.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet<Annotation>(),
            "storeRowId")

    /**
     * Capacity 35 is the exact label length: 21 characters of prefix, 13 of StoreJson.Row and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("StoreJson.Row").append(')') }

    override fun fromJson(reader: JsonReader): Row {
        var aspect: String? = null
        var contentPath: String? = null
        var createdAt: Long? = null
        var description: String? = null
        var imageUrl: String? = null
        var storeRowId: Int? = null
        var title: String? = null
        reader.beginObject()
        // If a key repeats, its later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key fails here at once instead of being treated like
                // a missing key.
                0 -> aspect = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aspect", "aspect",
                        reader)
                1 -> contentPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentPath",
                        "content_path", reader)
                2 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "created_at", reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
                        "image_url", reader)
                5 -> storeRowId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeRowId",
                        "store_row_id", reader)
                6 -> title = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required fields are checked only after endObject, so a key may appear anywhere in the
        // object; if a key is absent, the build below throws a missing-property error.
        reader.endObject()
        return Row(
                aspect = aspect ?: throw Util.missingProperty("aspect", "aspect", reader),
                contentPath = contentPath ?: throw Util.missingProperty("contentPath", "content_path", reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                description = description,
                imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader),
                storeRowId = storeRowId ?: throw Util.missingProperty("storeRowId", "store_row_id", reader),
                title = title
        )
    }

    override fun toJson(writer: JsonWriter, value_: Row?) {
        // A null Row is rejected; callers that need to write null must use this adapter's nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aspect")
        stringAdapter.toJson(writer, value_.aspect)
        writer.name("content_path")
        stringAdapter.toJson(writer, value_.contentPath)
        writer.name("created_at")
        longAdapter.toJson(writer, value_.createdAt)
        writer.name("description")
        // Whether a null description or title appears as a key in the output depends on the
        // writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("image_url")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("store_row_id")
        intAdapter.toJson(writer, value_.storeRowId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
