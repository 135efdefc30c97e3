/*
 * Converts a store category between a JSON object and a StoreCategory; it is the outermost of
 * these adapters, since its sections list goes through the Section adapter, which in turn reads
 * rows. All four keys are required and non-null. A null or absent key, or a failure anywhere in a
 * nested section or row, ends fromJson with an error. toJson writes the keys in the same order as
 * the options list.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.StoreJson.Section
import com.sylavo.tfam.api.structure.StoreJson.StoreCategory

class StoreJson_StoreCategoryJsonAdapter(moshi: Moshi): JsonAdapter<StoreCategory?>() {
    /**
     * The order here fixes the branch numbers 0 to 3 in fromJson.
     */
    private val options: Options = Options.of("created_at", "id", "name", "sections")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet<Annotation>(),
            "createdAt")

    /**
     * id must fit in an Int, so 3000000000 fails while 2147483647 is accepted.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet<Annotation>(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "name")

    private val listOfSectionAdapter: JsonAdapter<List<Section>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Section::class.java), emptySet<Annotation>(), "sections")

    /**
     * Capacity 45 is 21 characters of prefix, 23 of StoreJson.StoreCategory and one parenthesis.
     */
    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("StoreJson.StoreCategory").append(')') }

    override fun fromJson(reader: JsonReader): StoreCategory {
        var createdAt: Long? = null
        var id: Int? = null
        var name: String? = null
        var sections: List<Section>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "created_at", reader)
                1 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // An empty sections array is accepted and yields a category with no sections.
                3 -> sections = listOfSectionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sections",
                        "sections", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Missing keys are detected only after endObject. Arguments are checked in order, so the
        // key reported is the first absent one among created_at, id, name and sections.
        reader.endObject()
        return StoreCategory(
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                sections = sections ?: throw Util.missingProperty("sections", "sections", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: StoreCategory?) {
        // A null category is rejected before beginObject, so nothing is written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("created_at")
        longAdapter.toJson(writer, value_.createdAt)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("sections")
        listOfSectionAdapter.toJson(writer, value_.sections)
        writer.endObject()
    }
}
