/*
 * Converts KindredSettings to and from a JSON object with a single "setting" key, using Moshi. The
 * nested object is handed to the adapter that Moshi returns for KindredSettingsValues, so its
 * fields are parsed there. This adapter only handles the outer braces and skips unknown keys. A
 * null or absent "setting" ends in an exception, and writing refuses a null value.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * Adapter to convert json body to KindredSettings
 *
 */
internal class KindredSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<KindredSettings>() {

    /**
     * With only one known name, selectName returns 0 for "setting" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("setting")

    private val kindredSettingsValuesAdapter: JsonAdapter<KindredSettings.KindredSettingsValues> = moshi.adapter(
        KindredSettings.KindredSettingsValues::class.java,
        emptySet(),
        "setting"
    )

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("KindredSettings").append(')')
    }

    override fun fromJson(reader: JsonReader): KindredSettings {
        var setting: KindredSettings.KindredSettingsValues? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null under "setting" throws at once rather than leaving setting null.
                    setting =
                        kindredSettingsValuesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "setting", "setting", reader
                        )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Setting can still be null here only when the key never appeared; for example, {} reaches
        // this point and throws a missing-property error.
        return KindredSettings(
            setting = setting ?: throw Util.missingProperty("setting", "setting", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KindredSettings?) {
        // This adapter rejects null, so callers that need to write null must wrap it with
        // nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("setting")
        kindredSettingsValuesAdapter.toJson(writer, value.setting)
        writer.endObject()
    }
}
