/*
 * Converts between a JSON object and PhotoItem, handing the nested clipped_bound and photo objects
 * to adapters for ClippedBound and Photo obtained from the Moshi instance. fromJson gathers
 * recognised keys into nullable locals and skips the others. It then requires clipped_image_url,
 * position and photo, but lets clipped_bound be absent or null. toJson writes the four keys in the
 * same order as the options list.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.PrintItemPhotos.PrintItemPhoto.PhotoItem
import com.sylavo.tfam.api.structure.PrintItemPhotos.PrintItemPhoto.PhotoItem.ClippedBound
import com.sylavo.tfam.api.structure.PrintItemPhotos.PrintItemPhoto.PhotoItem.Photo

@Suppress("DEPRECATION")
class PrintItemPhotos_PrintItemPhoto_PhotoItemJsonAdapter(moshi: Moshi) :
    JsonAdapter<PhotoItem>() {
    /**
     * Indexes 0 to 3 in this list match the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("clipped_image_url", "position", "clipped_bound", "photo")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "clippedImageUrl")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "position")
    private val nullableClippedBoundAdapter: JsonAdapter<ClippedBound?> =
        moshi.adapter(ClippedBound::class.java, emptySet(), "clippedBound")
    /**
     * Declared as Photo? like the clipped-bound adapter, but fromJson rejects a null result, so
     * photo is required whereas clippedBound is not.
     */
    private val photoAdapter: JsonAdapter<Photo?> =
        moshi.adapter(Photo::class.java, emptySet(), "photo")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PrintItemPhotos.PrintItemPhoto.PhotoItem"})"
    }

    override fun fromJson(reader: JsonReader): PhotoItem {
        reader.beginObject()
        var clippedImageUrl: String? = null
        var position: Int? = null
        var clippedBound: ClippedBound? = null
        var photo: Photo? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> clippedImageUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "clippedImageUrl", "clipped_image_url", reader
                    )
                1 ->  {
                    position = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "position", "position", reader
                        )
                }
                // Unlike every other branch, this one has no null check: whatever the adapter
                // returns, including null, is stored. An absent key also leaves clippedBound null.
                2 -> clippedBound = nullableClippedBoundAdapter.fromJson(reader)
                3 -> photo = photoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("photo", "photo", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // clippedBound is passed through unchecked. The other three are checked in order, so an
        // object holding only clipped_bound reports clippedImageUrl as missing.
        return PhotoItem(
            clippedImageUrl = clippedImageUrl ?: throw Util.missingProperty("clippedImageUrl", "clipped_image_url", reader),
            position = position ?: throw Util.missingProperty("position", "position", reader),
            clippedBound = clippedBound,
            photo = photo ?: throw Util.missingProperty("photo", "photo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PhotoItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clipped_image_url")
        stringAdapter.toJson(writer, value_.clippedImageUrl)
        writer.name("position")
        intAdapter.toJson(writer, value_.position)
        writer.name("clipped_bound")
        // A null clippedBound is still passed to its adapter, so the key is always written, and
        // what follows it depends on how that adapter writes null.
        nullableClippedBoundAdapter.toJson(writer, value_.clippedBound)
        writer.name("photo")
        photoAdapter.toJson(writer, value_.photo)
        writer.endObject()
    }
}
