/*
 * Reads and writes a KindredPhotosToken as a JSON object with the keys "jwt" and "expiration",
 * using Moshi. Each key name is matched against a prebuilt options table, and its value is decoded
 * by a delegate adapter taken from the Moshi instance in the constructor. Unknown keys are
 * skipped. Both keys are required: a null value fails while reading, and an absent key fails once
 * the object has closed. Writing needs a non-null value and emits both keys in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * Adapter to convert json body to KindredPhotosToken
 *
 */
internal class KindredPhotosTokenJsonAdapter(moshi: Moshi) : JsonAdapter<KindredPhotosToken>() {

    /**
     * The position of each name is the index that selectName returns, 0 for "jwt" and 1 for
     * "expiration", and the branches in fromJson match on those indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("jwt", "expiration")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "jwt"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "expiration"
    )

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("KindredPhotosToken").append(')')
    }

    override fun fromJson(reader: JsonReader): KindredPhotosToken {
        // Both locals start as null, so after the loop a key that never appeared can be told apart
        // from one that was read.
        var jwt: String? = null
        var expiration: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If "jwt" appears twice, each occurrence overwrites the last, so the final
                    // one wins.
                    jwt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "jwt", "jwt", reader
                    )
                }

                1 -> {
                    expiration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "expiration", "expiration", reader
                    )
                }

                -1 -> {
                    // A name not in the options gives -1, and both its name and value are skipped
                    // so the reader stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared are caught here rather than in the loop; for example,
        // {"jwt":"a"} passes the loop and then throws a missing-property error for expiration.
        return KindredPhotosToken(
            jwt = jwt ?: throw Util.missingProperty("jwt", "jwt", reader),
            expiration = expiration ?: throw Util.missingProperty("expiration", "expiration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KindredPhotosToken?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("jwt")
        stringAdapter.toJson(writer, value.jwt)
        writer.name("expiration")
        longAdapter.toJson(writer, value.expiration)
        writer.endObject()
    }
}
