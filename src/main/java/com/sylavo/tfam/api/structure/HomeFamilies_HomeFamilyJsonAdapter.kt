/*
 * Reads and writes one HomeFamily JSON object, mapping the snake_case keys icon_type and user_id
 * to the iconType and userId properties. fromJson collects each field into a nullable local while
 * scanning keys in any order, then checks the two required fields after endObject. description and
 * userId may be absent or null, and then they stay null. toJson writes the four keys in a fixed
 * order.
 */
package com.sylavo.tfam.api.structure

class HomeFamilies_HomeFamilyJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<HomeFamilies.HomeFamily>() {
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("icon_type", "name", "description", "user_id")

    /**
     * The primitive Int adapter rejects JSON null and values that are not whole numbers within Int
     * range, for example 1.5.
     */
    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "iconType")

    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * Boxed Int adapter, so a JSON null for user_id is accepted and yields null instead of
     * throwing.
     */
    private val nullableIntAdapter: com.squareup.moshi.JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "userId")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("HomeFamilies.HomeFamily").append(')')
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): HomeFamilies.HomeFamily {
        var iconType: Int? = null
        var name: String? = null
        var description: String? = null
        var userId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The error names both the property and the JSON key, here iconType and icon_type,
                // so either can be searched for.
                0 -> iconType = intAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("iconType",
                    "icon_type", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("name",
                    "name", reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> userId = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HomeFamilies.HomeFamily(
            iconType = iconType ?: throw com.squareup.moshi.internal.Util.missingProperty("iconType", "icon_type",
                reader),
            name = name ?: throw com.squareup.moshi.internal.Util.missingProperty("name", "name", reader),
            description = description,
            userId = userId
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter,
                        value_: HomeFamilies.HomeFamily?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon_type")
        intAdapter.toJson(writer, value_.iconType)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        // When description is null, whether this key appears in the output depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("user_id")
        nullableIntAdapter.toJson(writer, value_.userId)
        writer.endObject()
    }
}
