/*
 * Maps the inner settings object, with the keys "send_media_view_history" and "user_id", to
 * KindredSettingsValues and back. One int adapter from Moshi serves both fields. Reading walks the
 * object's keys, stores each matched value in a nullable local and skips unknown keys. The result
 * is built only after the closing brace, so a null value or an absent key raises an exception
 * instead of defaulting to zero. Writing emits both keys in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * Adapter to convert json body to KindredSettings.KindredSettingsValues
 *
 */
internal class KindredSettings_KindredSettingsValuesJsonAdapter(moshi: Moshi) : JsonAdapter<KindredSettings.KindredSettingsValues>() {

    /**
     * Positions 0 and 1 are the indices that the when branches in fromJson match on, so reordering
     * these names would swap the two fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "send_media_view_history",
        "user_id"
    )

    /**
     * This adapter serves both int fields, even though it was requested under the name of the
     * first one.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "sendMediaViewHistory"
    )

    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("KindredSettings.KindredSettingsValues").append(')')
    }

    override fun fromJson(reader: JsonReader): KindredSettings.KindredSettingsValues {
        // The locals are nullable so that a zero in the JSON can be told apart from a key that was
        // never seen.
        var sendMediaViewHistory: Int? = null
        var userId: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sendMediaViewHistory =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "sendMediaViewHistory",
                            "send_media_view_history", reader
                        )
                }

                1 -> {
                    // A repeated "user_id" key overwrites the earlier value, so the last one wins.
                    userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userId", "user_id", reader
                    )
                }

                -1 -> {
                    // Skipping both the name and the value keeps the reader positioned at the next
                    // key, including when the value is a nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"user_id":5} leaves sendMediaViewHistory null, and this throws a
        // missing-property error that names send_media_view_history.
        return KindredSettings.KindredSettingsValues(
            sendMediaViewHistory = sendMediaViewHistory ?: throw Util.missingProperty("sendMediaViewHistory", "send_media_view_history", reader),
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KindredSettings.KindredSettingsValues?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("send_media_view_history")
        intAdapter.toJson(writer, value.sendMediaViewHistory)
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.endObject()
    }
}
