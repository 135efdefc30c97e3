/*
 * Reads and writes Addresses as a JSON object whose only required key is addresses. fromJson
 * matches each name against a precomputed option table. It sends the matching value to a list
 * adapter taken from Moshi and skips any other name together with its value. It checks that the
 * key was present once the object is closed. toJson always writes the one key through the same
 * list adapter.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AddressesJsonAdapter(moshi: Moshi) : JsonAdapter<Addresses>() {
    private val options: JsonReader.Options = JsonReader.Options.of("addresses")

    private val listOfAddressAdapter: JsonAdapter<List<Address>> = moshi.adapter(Types.newParameterizedType(List::class.java, Address::class.java),
            emptySet(), "addresses")

    /**
     * Capacity 31 is the exact result length: 21 prefix characters, 9 for Addresses and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Addresses").append(')')
    }

    override fun fromJson(reader: JsonReader): Addresses {
        var addresses: List<Address>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key keeps the last list; an explicit null throws instead of being
                // stored.
                0 -> addresses = listOfAddressAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addresses", "addresses", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Addresses(
                addresses = addresses ?: throw Util.missingProperty("addresses", "addresses", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Addresses?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("addresses")
        listOfAddressAdapter.toJson(writer, value_.addresses)
        writer.endObject()
    }
}
