/*
 * Maps JSON objects with the keys is_illustration, frame_image_url and image_url to
 * DvdCurrentJacket and back through Moshi. fromJson fills three local variables by key index and
 * then builds the object. It requires the first two keys and accepts either absence or null for
 * image_url. toJson writes all three keys in that same order, and a null value is refused before
 * anything is written.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [DvdCurrentJacket].
 */
class DvdCurrentJacketJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DvdCurrentJacket>() {
    /**
     * 38 is the exact length of the text: 21 characters for the prefix, 16 for "DvdCurrentJacket"
     * and 1 for the closing parenthesis.
     */
    override fun toString() = buildString(38) {
        append("GeneratedJsonAdapter(").append("DvdCurrentJacket").append(')') 
    }

    private val options: JsonReader.Options = JsonReader.Options.of(
        "is_illustration",
        "frame_image_url",
        "image_url")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isIllustration")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "frameImageUrl")

    /**
     * This is kept separate from stringAdapter because it is typed String? and its result is
     * stored without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "imageUrl")

    override fun fromJson(reader: JsonReader): DvdCurrentJacket {
        var isIllustration: Boolean? = null
        var frameImageUrl: String? = null
        var imageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isIllustration = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isIllustration", "is_illustration", reader)
                1 -> frameImageUrl = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("frameImageUrl", "frame_image_url", reader)
                // There is no unexpectedNull check here, so a JSON null and a missing key both
                // leave imageUrl null. For example, {"is_illustration": false, "frame_image_url":
                // "x"} builds a jacket whose imageUrl is null.
                2 -> imageUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the two non-null properties can raise missingProperty; imageUrl is passed through
        // exactly as it was read.
        return DvdCurrentJacket(
            isIllustration = isIllustration ?: throw Util.missingProperty("isIllustration", "is_illustration", reader),
            frameImageUrl = frameImageUrl ?: throw Util.missingProperty("frameImageUrl", "frame_image_url", reader),
            imageUrl = imageUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: DvdCurrentJacket?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_illustration")
        booleanAdapter.toJson(writer, value.isIllustration)
        writer.name("frame_image_url")
        stringAdapter.toJson(writer, value.frameImageUrl)
        writer.name("image_url")
        // The nullable delegate accepts a null imageUrl here, where stringAdapter is used only for
        // values that cannot be null.
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.endObject()
    }
}
