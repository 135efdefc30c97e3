/*
 * Converts between a JSON object and Photo, reading an integer id, two strings, and integer width
 * and height. All five keys are required: a JSON null fails at its key, an absent key fails when
 * the Photo is built after the object closes, and unknown keys are skipped. toJson writes the same
 * five keys in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.PrintItemPhotos.PrintItemPhoto.PhotoItem.Photo

@Suppress("DEPRECATION")
class PrintItemPhotos_PrintItemPhoto_PhotoItem_PhotoJsonAdapter(moshi: Moshi) :
    JsonAdapter<Photo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("photo_id", "image_url", "photo_hash", "width", "height")
    /**
     * Shared by photoId, width and height, and stringAdapter likewise serves both imageUrl and
     * photoHash.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "photoId")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "imageUrl")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PrintItemPhotos.PrintItemPhoto.PhotoItem.Photo"})"
    }

    override fun fromJson(reader: JsonReader): Photo {
        reader.beginObject()
        var photoId: Int? = null
        var imageUrl: String? = null
        var photoHash: String? = null
        var width: Int? = null
        var height: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A value that does not fit an Int, such as 1.5 or 3000000000, makes the int
                // adapter throw instead of storing a truncated number.
                0 -> photoId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoId", "photo_id", reader)
                1 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl", "image_url", reader)
                2 -> photoHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoHash", "photo_hash", reader)
                3 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                4 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value also skips any nested object or array, so the loop
                    // resumes at the next key of this object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Checks follow the argument order, so a body such as {"photo_id":1} reports imageUrl as
        // the missing property.
        return Photo(
            photoId = photoId ?: throw Util.missingProperty("photoId", "photo_id", reader),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader),
            photoHash = photoHash ?: throw Util.missingProperty("photoHash", "photo_hash", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader)
        )
    }

    /**
     * A null Photo throws before beginObject, so nothing is written for it.
     */
    override fun toJson(writer: JsonWriter, value: Photo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("photo_id")
        intAdapter.toJson(writer, value.photoId)
        writer.name("image_url")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("photo_hash")
        stringAdapter.toJson(writer, value.photoHash)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.endObject()
    }
}
