/*
 * Reads and writes ReferralCodeAvailability as a JSON object with a single boolean key,
 * can_register. fromJson skips unknown keys and rejects a null can_register at once. It rejects an
 * object that lacks the key once the object is closed. toJson always writes the single key.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReferralCodeAvailabilityJsonAdapter(moshi: Moshi) : JsonAdapter<ReferralCodeAvailability>() {

    private val options: JsonReader.Options = JsonReader.Options.of("can_register")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "canRegister")

    /**
     * 46 is the exact result length: 21 prefix characters, 24 for ReferralCodeAvailability and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ReferralCodeAvailability").append(')')
    }

    override fun fromJson(reader: JsonReader): ReferralCodeAvailability {
        var canRegister: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"can_register":true,"note":"x"} matches index 0, skips note and
                // returns ReferralCodeAvailability(true), while {} reaches the missing-property
                // check instead.
                0 -> canRegister = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canRegister", "can_register", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReferralCodeAvailability(
                canRegister ?: throw Util.missingProperty("canRegister", "can_register", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ReferralCodeAvailability?) {
        // A null input throws, so wrap this adapter with nullSafe to write nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("can_register")
        booleanAdapter.toJson(writer, value.canRegister)
        writer.endObject()
    }
}
