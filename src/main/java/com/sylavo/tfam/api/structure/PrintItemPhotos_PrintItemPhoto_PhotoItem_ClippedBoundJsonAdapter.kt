/*
 * Converts between a JSON object holding x, y, width and height numbers and ClippedBound, using
 * one Float adapter from Moshi for all four. When reading, all four keys are required and must be
 * non-null, unknown keys are skipped and a repeated key keeps its last value. Writing emits the
 * same four keys in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.PrintItemPhotos.PrintItemPhoto.PhotoItem.ClippedBound

@Suppress("DEPRECATION")
class PrintItemPhotos_PrintItemPhoto_PhotoItem_ClippedBoundJsonAdapter(moshi: Moshi) :
    JsonAdapter<ClippedBound>() {
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height")
    /**
     * Values are held as Float, so integers beyond about seven significant digits are rounded:
     * 123456789 is read as 123456792.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "x")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PrintItemPhotos.PrintItemPhoto.PhotoItem.ClippedBound"})"
    }

    override fun fromJson(reader: JsonReader): ClippedBound {
        reader.beginObject()
        var x: Float? = null
        var y: Float? = null
        var width: Float? = null
        var height: Float? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> x = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("x", "x", reader)
                1 -> y = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("y", "y", reader)
                2 -> width = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("width", "width", reader)
                3 -> height = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("height", "height", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run x, y, width, height in that order, so an object with only width and height
        // reports x as missing.
        return ClippedBound(
            x = x ?: throw Util.missingProperty("x", "x", reader),
            y = y ?: throw Util.missingProperty("y", "y", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ClippedBound?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        // Each component goes through the same Float adapter, so the written number carries Float
        // precision, not the precision of the JSON text originally read.
        floatAdapter.toJson(writer, value_.x)
        writer.name("y")
        floatAdapter.toJson(writer, value_.y)
        writer.name("width")
        floatAdapter.toJson(writer, value_.width)
        writer.name("height")
        floatAdapter.toJson(writer, value_.height)
        writer.endObject()
    }
}
