/*
 * Converts between JSON and PointHistories by reading the single required histories key and
 * passing its array to a Moshi list adapter for the entry type. fromJson accepts keys in any order
 * and skips unknown ones. It fails if histories is null or absent. toJson writes the one key back.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("unused")
class PointHistoriesJsonAdapter(moshi: Moshi) : JsonAdapter<PointHistories>() {
    /**
     * selectName returns 0 for histories and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("histories")

    private val listOfItemAdapter: JsonAdapter<List<PointHistories.Item>> =
        moshi.adapter<List<PointHistories.Item>>(Types.newParameterizedType(List::class.java,
            PointHistories.Item::class.java), emptySet(), "histories")

    override fun fromJson(reader: JsonReader): PointHistories {
        var histories: List<PointHistories.Item>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated histories key replaces the earlier list. An explicit null throws
                    // here, so it never falls through to missingProperty.
                    histories = listOfItemAdapter.fromJson(reader) ?: throw unexpectedNull("histories", "histories", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This runs only after the whole object is consumed, so the error means the key never
        // appeared at all.
        return PointHistories(
            histories = histories ?: throw missingProperty("histories", "histories", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PointHistories?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("histories")
        listOfItemAdapter.toJson(writer, value.histories)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PointHistories)"
}
