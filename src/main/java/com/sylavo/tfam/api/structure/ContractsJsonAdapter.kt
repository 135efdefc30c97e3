/*
 * Reads and writes Contracts as a JSON object with the single key has_contracts. fromJson skips
 * unknown keys and throws if the key is null or absent, so the flag never falls back to false.
 * toJson rejects a null Contracts.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContractsJsonAdapter(moshi: Moshi) : JsonAdapter<Contracts>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("has_contracts")
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasContracts")

    /**
     * The capacity 31 is 21 for "GeneratedJsonAdapter(", 9 for "Contracts" and 1 for ")".
     */
    override fun toString(): String = StringBuilder(31)
            .append("GeneratedJsonAdapter(").append("Contracts").append(')').toString()

    override fun fromJson(reader: JsonReader): Contracts {
        reader.beginObject()
        var hasContracts: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws here rather than being read as false.
                0 -> hasContracts = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hasContracts", "has_contracts", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The skipped value may be nested; it is consumed whole before the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Contracts(
                hasContracts = hasContracts ?: throw Util.missingProperty("hasContracts",
                        "has_contracts", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Contracts?) {
        // Null values are rejected here; nullable output needs the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("has_contracts")
        booleanAdapter.toJson(writer, value.hasContracts)
        writer.endObject()
    }
}
