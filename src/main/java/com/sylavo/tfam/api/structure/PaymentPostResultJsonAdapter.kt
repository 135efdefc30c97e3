/*
 * Converts PaymentPostResult to and from JSON, with one required boolean and two optional strings,
 * msg and url. Reading matches each key by its index in Options, keeps the values in locals and
 * constructs the result after the object closes, so the input key order does not matter. Writing
 * emits result, msg and url in that order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

/**
 * These key names are used both for matching keys and for error messages.
 */
const val PR_NAME_RESULT = "result"
const val PR_NAME_MSG    = "msg"
const val PR_NAME_URL    = "url"


class PaymentPostResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentPostResult>() {

    companion object {
        private val options: JsonReader.Options =
            JsonReader.Options.of(
                PR_NAME_RESULT,
                PR_NAME_MSG,
                PR_NAME_URL,
            )

    }

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, kotlin.collections.emptySet(), "result")
    /**
     * This adapter serves both msg and url, although it is looked up under the name msg.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "msg")

    override fun fromJson(reader: JsonReader): PaymentPostResult {
        var result: Boolean? = null
        var msg: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null result throws immediately. An absent result is caught by missingProperty
                // after endObject.
                0 -> result = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", PR_NAME_RESULT, reader)
                1 -> msg = nullableStringAdapter.fromJson(reader)
                // Both strings may be null or absent. If a key repeats, the last value is kept.
                2 -> url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PaymentPostResult(
            result = result ?: throw Util.missingProperty("result", PR_NAME_RESULT, reader),
            msg = msg,
            url = url,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: PaymentPostResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // With Moshi's default writer, a null msg or url is dropped along with its name unless
        // serializeNulls is set.
        writer.beginObject()
        writer.name(PR_NAME_RESULT)
        booleanAdapter.toJson(writer, value_.result)
        writer.name(PR_NAME_MSG)
        nullableStringAdapter.toJson(writer, value_.msg)
        writer.name(PR_NAME_URL)
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    /**
     * Capacity 39 is 21 for "GeneratedJsonAdapter(", 17 for "PaymentPostResult" and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("PaymentPostResult")
        append(')')
    }
}
