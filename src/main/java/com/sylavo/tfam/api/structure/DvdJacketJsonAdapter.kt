/*
 * Converts DvdJacket to and from a JSON object with the keys id, current and original. Only id is
 * required, and the two nested objects may be null or absent. fromJson collects values into local
 * slots while keys arrive in any order, then constructs the jacket after the object closes. toJson
 * always calls name for all three keys in a fixed order through the same per-type adapters.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DvdJacketJsonAdapter(moshi: Moshi) : JsonAdapter<DvdJacket>() {
    /**
     * Index 0 is id, 1 is current and 2 is original. This order must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "current",
        "original")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")

    private val nullableDvdCurrentJacketAdapter: JsonAdapter<DvdCurrentJacket?> =
        moshi.adapter(DvdCurrentJacket::class.java, emptySet(), "currentJacket")

    private val nullableDvdJacketPhotoOriginAdapter: JsonAdapter<DvdJacketPhotoOrigin?> =
        moshi.adapter(DvdJacketPhotoOrigin::class.java, emptySet(), "jacketPhotoOrigin")

    override fun fromJson(reader: JsonReader): DvdJacket {
        var id: Int? = null
        var currentJacket: DvdCurrentJacket? = null
        var jacketPhotoOrigin: DvdJacketPhotoOrigin? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
                // For id, a JSON null throws unexpectedNull at once, while a missing key throws
                // missingProperty after the loop.
                id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
            }
            // A JSON null and an absent key both leave this slot null, so the two cases cannot be
            // told apart in the result.
            1 -> currentJacket = nullableDvdCurrentJacketAdapter.fromJson(reader)
            2 -> jacketPhotoOrigin = nullableDvdJacketPhotoOriginAdapter.fromJson(reader)
            -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
            }
            }
        }
        reader.endObject()
        // For example, the input {"id":5} yields DvdJacket(5, null, null), while {"current":null}
        // throws because id is missing.
        return DvdJacket(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                currentJacket = currentJacket,
                jacketPhotoOrigin = jacketPhotoOrigin
        )
    }

    override fun toJson(writer: JsonWriter, value_: DvdJacket?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("current")
        // When currentJacket is null, the adapter writes a JSON null, and whether the "current"
        // key stays in the output depends on the writer's serializeNulls setting.
        nullableDvdCurrentJacketAdapter.toJson(writer, value_.currentJacket)
        writer.name("original")
        nullableDvdJacketPhotoOriginAdapter.toJson(writer, value_.jacketPhotoOrigin)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("DvdJacket").append(')') }
}
