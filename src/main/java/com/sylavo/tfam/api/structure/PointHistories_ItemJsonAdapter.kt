/*
 * Reads and writes one point history entry as a JSON object with points, description and reg_date
 * keys, each decoded by an adapter fetched once from Moshi in the constructor. fromJson collects
 * the values into nullable locals while walking the keys in any order. It builds the Item only
 * after endObject and throws if any of the three was null or absent. toJson emits the keys in a
 * fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PointHistories_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<PointHistories.Item>() {
    /**
     * The position of each name fixes its selectName result: points is 0, description is 1 and
     * reg_date is 2, so the key reg_date takes branch 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("points", "description",
        "reg_date")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
        emptySet(), "points")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "description")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
        emptySet(), "regDate")

    override fun fromJson(reader: JsonReader): PointHistories.Item {
        var points: Int? = null
        var description: String? = null
        var regDate: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    points = intAdapter.fromJson(reader) ?: throw unexpectedNull("points", "points", reader)
                }
                1 -> {
                    description = stringAdapter.fromJson(reader) ?: throw unexpectedNull("description", "description", reader)
                }
                2 -> {
                    // Errors carry both the property name and the JSON key, so a null reg_date is
                    // reported as regDate at reg_date.
                    regDate = longAdapter.fromJson(reader) ?: throw unexpectedNull("regDate", "reg_date", reader)
                }
                -1 -> {
                    // An unknown key's name and value are consumed together, which keeps the loop
                    // aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"points":5,"description":"x"} reaches this point with regDate still null
        // and throws missingProperty for regDate.
        return PointHistories.Item(
            points = points ?: throw missingProperty("points", "points", reader),
            description = description ?: throw missingProperty("description", "description", reader),
            regDate = regDate ?: throw missingProperty("regDate", "reg_date", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PointHistories.Item?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("points")
        intAdapter.toJson(writer, value.points)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("reg_date")
        longAdapter.toJson(writer, value.regDate)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PointHistories.Item)"
}
