/*
 * Converts DvdOrderResult to and from a two-key JSON object using boolean and int adapters
 * obtained from Moshi. fromJson collects each key into a nullable local, skips unlisted keys, and
 * then requires both before constructing; toJson writes both keys, result first.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DvdOrderResultJsonAdapter(moshi: Moshi) : JsonAdapter<DvdOrderResult>() {
    /**
     * Indexes 0 and 1 here are the branch numbers used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result", "contract_id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(), "result"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(), "contactId"
    )

    override fun toString(): String {
        // Capacity 36 matches the output length: 21 for the prefix, 14 for the class name, 1 for
        // the parenthesis.
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("DvdOrderResult").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): DvdOrderResult {
        var result: Boolean? = null
        var contactId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key fails with unexpectedNull; a repeated key keeps its
                // last value.
                0 -> result = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "result", "result",
                    reader
                )
                1 -> contactId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "contactId", "contract_id",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // A key never seen leaves its local null, so when both are absent missingProperty reports
        // result before contract_id.
        reader.endObject()
        // Check for missing properties
        result ?: throw Util.missingProperty("result", "result", reader)
        contactId ?: throw Util.missingProperty("contactId", "contract_id", reader)

        // Create instance if all properties are present
        return DvdOrderResult(result, contactId)
    }

    override fun toJson(writer: JsonWriter, value_: DvdOrderResult?) {
        // Null input is refused instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        booleanAdapter.toJson(writer, value_.result)
        writer.name("contract_id")
        intAdapter.toJson(writer, value_.contactId)
        writer.endObject()
    }
}
