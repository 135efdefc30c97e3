/*
 * Converts between a JSON object with "user" and "contracts" keys and a ContractsJson, handing
 * each value to a Moshi adapter for User or Contracts that is fetched once in the constructor.
 * Reading accepts the keys in any order and skips unknown ones. The result is built only after the
 * object closes. Writing always emits both keys in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContractsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ContractsJson>() {
    /**
     * selectName returns 0 for "user", 1 for "contracts" and -1 for any other key, matching the
     * when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user", "contracts")

    private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java, emptySet(), "user")

    private val contractsAdapter: JsonAdapter<Contracts> = moshi.adapter(Contracts::class.java,
        emptySet(), "contracts")

    override fun fromJson(reader: JsonReader): ContractsJson {
        var user: User? = null
        var contracts: Contracts? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the last value wins. An explicit JSON null throws rather
                // than being stored.
                0 -> user = userAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
                1 -> contracts = contractsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contracts", "contracts", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is reported only here, after endObject; for example, an object with only
        // "user" fails on contracts.
        return ContractsJson(
            user = user ?: throw Util.missingProperty("user", "user", reader),
            contracts = contracts ?: throw Util.missingProperty("contracts", "contracts", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContractsJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        userAdapter.toJson(writer, value.user)
        writer.name("contracts")
        contractsAdapter.toJson(writer, value.contracts)
        writer.endObject()
    }

    /**
     * The capacity 35 is the exact length: 21 for the prefix, 13 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ContractsJson").append(')')
    }
}
