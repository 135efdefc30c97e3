/*
 * Converts a store section between a JSON object and a Section, reading its rows through a
 * List<Row> adapter so that each element goes through Moshi's Row adapter. fromJson takes keys in
 * any order and skips unknown ones. After the closing brace it requires created_at, rows,
 * store_section_id and type, while title, secondary_button and description may be absent or null.
 * toJson writes all seven keys in a fixed order, nesting the rows array and the button object.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.StoreJson.Row
import com.sylavo.tfam.api.structure.StoreJson.SecondaryButton
import com.sylavo.tfam.api.structure.StoreJson.Section

class StoreJson_SectionJsonAdapter(moshi: Moshi): JsonAdapter<Section?>() {
    /**
     * Each entry's position is its branch number in fromJson, so reordering this list without the
     * branches sends values to the wrong fields.
     */
    private val options: Options = Options.of("created_at", "rows",
            "store_section_id", "title", "type", "secondary_button", "description")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet<Annotation>(),
            "createdAt")

    /**
     * The list adapter decodes each array element as a Row, so one bad row fails the whole
     * section; an empty array gives an empty list, which counts as present.
     */
    private val listOfRowAdapter: JsonAdapter<List<Row>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Row::class.java), emptySet<Annotation>(), "rows")

    /**
     * store_section_id must fit in an Int; 3000000000 exceeds 2147483647 and fails.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet<Annotation>(),
            "storeSectionId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(),
            "title")

    /**
     * This non-null String adapter is used only for type; title and description share the nullable
     * one above.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "type")

    private val nullableSecondaryButtonAdapter: JsonAdapter<SecondaryButton?> = moshi.adapter(SecondaryButton::class.java,
            emptySet<Annotation>(), "secondaryButton")

    /**
     * Capacity 39 is 21 characters of prefix, 17 of StoreJson.Section and one parenthesis.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("StoreJson.Section").append(')') }

    override fun fromJson(reader: JsonReader): Section {
        var createdAt: Long? = null
        var rows: List<Row>? = null
        var storeSectionId: Int? = null
        var title: String? = null
        var type: String? = null
        var secondaryButton: SecondaryButton? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "created_at", reader)
                // An explicit JSON null for rows fails here; an empty array does not.
                1 -> rows = listOfRowAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rows", "rows", reader)
                2 -> storeSectionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeSectionId",
                        "store_section_id", reader)
                3 -> title = nullableStringAdapter.fromJson(reader)
                4 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // A JSON null and an absent secondary_button both leave the field null.
                5 -> secondaryButton = nullableSecondaryButtonAdapter.fromJson(reader)
                6 -> description = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only four arguments can throw; title, secondaryButton and description pass through as
        // read, null included.
        return Section(
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                rows = rows ?: throw Util.missingProperty("rows", "rows", reader),
                storeSectionId = storeSectionId ?: throw Util.missingProperty("storeSectionId", "store_section_id",
                        reader),
                title = title,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                secondaryButton = secondaryButton,
                description = description
        )
    }

    override fun toJson(writer: JsonWriter, value_: Section?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("created_at")
        longAdapter.toJson(writer, value_.createdAt)
        writer.name("rows")
        // Rows are written in list order by the same element adapter that reads them.
        listOfRowAdapter.toJson(writer, value_.rows)
        writer.name("store_section_id")
        intAdapter.toJson(writer, value_.storeSectionId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("secondary_button")
        nullableSecondaryButtonAdapter.toJson(writer, value_.secondaryButton)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
