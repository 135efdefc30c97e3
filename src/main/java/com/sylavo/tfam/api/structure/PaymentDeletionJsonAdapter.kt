/*
 * Reads and writes PaymentDeletion as a JSON object with a required boolean result and an optional
 * error. Keys are matched by their index, values gather in nullable locals, and the object is
 * built only after the closing brace. Writing always emits both keys, with result first.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

const val PM_NAME_DELETE_RESULT  = "result"
const val PM_NAME_DELETE_ERROR   = "error"



class PaymentDeletionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentDeletion>() {

    companion object {
        /**
         * Index 0 is result and index 1 is error, matching the when branches in fromJson.
         */
        private val options: JsonReader.Options =
            JsonReader.Options.of(
                PM_NAME_DELETE_RESULT,
                PM_NAME_DELETE_ERROR,
            )

    }

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, kotlin.collections.emptySet(), "result")
    private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, kotlin.collections.emptySet(), "error")

    override fun fromJson(reader: JsonReader): PaymentDeletion? {
        var result: Boolean? = null
        var error: Error? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null result is rejected here. An absent result is rejected after endObject by
                // missingProperty.
                0 -> result = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                // error may be null or missing, and either case leaves it null.
                1 -> error = nullableErrorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PaymentDeletion(
            result = result ?: throw Util.missingProperty("result", "result", reader),
            error = error,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: PaymentDeletion?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(PM_NAME_DELETE_RESULT)
        booleanAdapter.toJson(writer, value_.result)
        writer.name(PM_NAME_DELETE_ERROR)
        // With Moshi's default writer, a null error is dropped together with its name unless
        // serializeNulls is set.
        nullableErrorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }

    /**
     * Capacity 37 is the length of "GeneratedJsonAdapter(PaymentDeletion)": 21 + 15 + 1.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("PaymentDeletion")
        append(')')
    }
}
