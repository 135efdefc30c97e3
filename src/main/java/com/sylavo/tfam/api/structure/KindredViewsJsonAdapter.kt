/*
 * Reads and writes KindredViews as a JSON object holding one "kindred_view" object. The inner
 * object is decoded by the adapter Moshi supplies for KindredViews.KindredView. This adapter only
 * handles the surrounding braces and skips other keys. It requires "kindred_view" to be present
 * and non-null, and it refuses to write a null value.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * Adapter to convert json body to KindredViews
 *
 */
internal class KindredViewsJsonAdapter(moshi: Moshi) : JsonAdapter<KindredViews>() {

    private val options: JsonReader.Options = JsonReader.Options.of("kindred_view")

    /**
     * The adapter is resolved once in the constructor and reused for every read and write.
     */
    private val kindredViewAdapter: JsonAdapter<KindredViews.KindredView> = moshi.adapter(
        KindredViews.KindredView::class.java,
        emptySet(),
        "kindredView"
    )

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("KindredViews").append(')')
    }

    override fun fromJson(reader: JsonReader): KindredViews {
        var kindredView: KindredViews.KindredView? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null under the key throws at once, while an absent key is caught only
                    // after endObject.
                    kindredView = kindredViewAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "kindredView", "kindred_view", reader
                    )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"other":1} skips the unknown key, leaves kindredView null and throws here.
        return KindredViews(
            kindredView = kindredView ?: throw Util.missingProperty("kindredView", "kindred_view", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KindredViews?) {
        // Callers that need to write null must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("kindred_view")
        kindredViewAdapter.toJson(writer, value.kindredView)
        writer.endObject()
    }
}
