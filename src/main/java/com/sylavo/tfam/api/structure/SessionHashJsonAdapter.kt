/*
 * Maps a SessionHash to and from a JSON object whose only recognised member is the string
 * "session_hash". Parsing loops over the members in whatever order they arrive and keeps the
 * latest matching value. It builds SessionHash only after endObject, so a missing member throws.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionHashJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SessionHash>() {
    private val options: JsonReader.Options = JsonReader.Options.of("session_hash")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "sessionHash"
    )

    /**
     * 33 is the exact label length: 21 for "GeneratedJsonAdapter(", 11 for "SessionHash" and 1 for
     * ")".
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SessionHash").append(')')
    }

    override fun fromJson(reader: JsonReader): SessionHash {
        var sessionHash: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws from unexpectedNull instead of being stored, so null
                    // never reaches the constructor.
                    sessionHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sessionHash", "session_hash", reader
                    )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The whole value is skipped, nested objects included, so unrecognised members
                    // pass without error.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SessionHash(
            sessionHash = sessionHash ?: throw Util.missingProperty(
                "sessionHash",
                "session_hash",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: SessionHash?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("session_hash")
        stringAdapter.toJson(writer, value.sessionHash)
        writer.endObject()
    }
}
