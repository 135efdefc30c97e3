/*
 * Reads and writes DeletedAddressId as a JSON object with one "address_id" key, whose value goes
 * through Moshi's Int adapter. Unknown keys are skipped and a null or missing id throws. Writing a
 * null value throws unless the adapter is wrapped with nullSafe().
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeletedAddressIdJsonAdapter(moshi: Moshi) : JsonAdapter<DeletedAddressId>() {
    private val options: JsonReader.Options = JsonReader.Options.of("address_id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "addressId")

    override fun fromJson(reader: JsonReader): DeletedAddressId {
        var addressId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields 0 for "address_id" and -1 for any other key; that key is then
            // skipped together with its value.
            when (reader.selectName(options)) {
                0 -> addressId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressId",
                    "address_id", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeletedAddressId(
            addressId = addressId ?: throw Util.missingProperty("addressId", "address_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DeletedAddressId?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("address_id")
        intAdapter.toJson(writer, value.addressId)
        writer.endObject()
    }

    /**
     * The capacity 38 is the exact length: 21 for the prefix, 16 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DeletedAddressId").append(')')
    }
}
