/*
 * Converts a PointsApply to and from a JSON object with the keys session_hash, balance and
 * applied_amount. fromJson streams the object and holds each field in a nullable local, then
 * builds the value only after the object is closed. toJson writes the three keys in a fixed order.
 * The key table and the two delegate adapters are built once per Moshi instance and reused on
 * every call.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PointsApplyJsonAdapter(moshi: Moshi) : JsonAdapter<PointsApply>() {

    /**
     * The order of the keys matters: selectName returns 0, 1 or 2 to match the branches in
     * fromJson, and -1 for any other key.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("session_hash", "balance", "applied_amount")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "sessionHash")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "balance")

    /**
     * A capacity of 33 is the exact length of the result: 21 characters of prefix, 11 of name and
     * 1 closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PointsApply").append(')')
    }

    override fun fromJson(reader: JsonReader): PointsApply {
        var sessionHash: String? = null
        var balance: Int? = null
        var appliedAmount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier value. An explicit JSON null fails at
                    // once instead of counting as absent.
                    sessionHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionHash", "session_hash", reader)
                }
                1 -> {
                    balance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance", "balance", reader)
                }
                2 -> {
                    appliedAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appliedAmount", "applied_amount", reader)
                }
                -1 -> {
                    // After selectName misses, the unknown name is still unread, so it must be
                    // skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required-field checks run only after endObject, so a key that is missing anywhere in
        // the object is reported here.
        return PointsApply(
                sessionHash = sessionHash ?: throw Util.missingProperty("sessionHash", "session_hash", reader),
                balance = balance ?: throw Util.missingProperty("balance", "balance", reader),
                appliedAmount = appliedAmount ?: throw Util.missingProperty("appliedAmount", "applied_amount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PointsApply?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("session_hash")
        stringAdapter.toJson(writer, value.sessionHash)
        writer.name("balance")
        intAdapter.toJson(writer, value.balance)
        writer.name("applied_amount")
        intAdapter.toJson(writer, value.appliedAmount)
        writer.endObject()
    }
}
