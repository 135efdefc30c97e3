/*
 * Converts between Refill and a JSON object whose keys right, left, front and back each hold a
 * RefillInfo. Reading matches key names against a prebuilt options table and hands every value to
 * one shared RefillInfo adapter, skipping unknown keys. Refill is built only after the object
 * closes, so all four keys must be present and non-null. Writing emits the four keys in a fixed
 * order through the same adapter.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefillJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Refill>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is right, 1 left, 2 front
     * and 3 back, so reordering this list alone would swap the sides.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("right", "left",
        "front", "back")

    private val refillInfoAdapter: JsonAdapter<RefillInfo?> =
        moshi.adapter(RefillInfo::class.java, emptySet(), "rightInfo")

    override fun fromJson(reader: JsonReader): Refill {
        var rightInfo: RefillInfo? = null
        var leftInfo: RefillInfo? = null
        var frontInfo: RefillInfo? = null
        var backInfo: RefillInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null value fails here with unexpectedNull,
                // which is a separate check from the missing-key check after the loop.
                0 -> rightInfo = refillInfoAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("rightInfo", "right", reader)
                1 -> leftInfo = refillInfoAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("leftInfo", "left", reader)
                2 -> frontInfo = refillInfoAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("frontInfo", "front", reader)
                3 -> backInfo = refillInfoAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("backInfo", "back", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field still null here means its key never appeared; for example, an object with only
        // right, left and front throws missingProperty naming backInfo and back.
        return Refill(
            rightInfo = rightInfo ?: throw Util.missingProperty("rightInfo", "right",
                reader),
            leftInfo = leftInfo ?: throw Util.missingProperty("leftInfo", "left", reader),
            frontInfo = frontInfo ?: throw Util.missingProperty("frontInfo", "front",
                reader),
            backInfo = backInfo ?: throw Util.missingProperty("backInfo", "back", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Refill?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("right")
        refillInfoAdapter.toJson(writer, value_.rightInfo)
        writer.name("left")
        refillInfoAdapter.toJson(writer, value_.leftInfo)
        writer.name("front")
        refillInfoAdapter.toJson(writer, value_.frontInfo)
        writer.name("back")
        refillInfoAdapter.toJson(writer, value_.backInfo)
        writer.endObject()
    }

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Refill").append(')')
    }
}
