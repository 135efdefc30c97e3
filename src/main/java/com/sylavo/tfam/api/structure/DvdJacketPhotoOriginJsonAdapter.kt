/*
 * Converts DvdJacketPhotoOrigin to and from a JSON object with the keys photo_id and image_url.
 * fromJson accepts the keys in any order, skips unknown ones and builds the object only after the
 * object closes. Both values are required: a JSON null throws where it is read, and an absent key
 * throws after the loop. toJson writes photo_id first and then image_url.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DvdJacketPhotoOriginJsonAdapter(moshi: Moshi) : JsonAdapter<DvdJacketPhotoOrigin>() {
    /**
     * Index 0 is photo_id and 1 is image_url. These must line up with the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("photo_id", "image_url")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "photoId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "imageUrl")

    override fun fromJson(reader: JsonReader): DvdJacketPhotoOrigin {
        var photoId: Int? = null
        var imageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
                // If photo_id appears more than once, the last value read is the one kept.
                photoId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoId",
                        "photo_id", reader)
            }
            1 -> {
                imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
                        "image_url", reader)
            }
            -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
            }
            }
        }
        reader.endObject()
        // For example, {"image_url":"x"} reaches this point with photoId still null and throws
        // missingProperty for photoId.
        return DvdJacketPhotoOrigin(
                photoId = photoId ?: throw Util.missingProperty("photoId", "photo_id", reader),
                imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader)
        )
    }

    /**
     * A null value is rejected here. Writing null requires wrapping the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DvdJacketPhotoOrigin?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("photo_id")
        intAdapter.toJson(writer, value_.photoId)
        writer.name("image_url")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.endObject()
    }

    /**
     * The label includes the model name, so it identifies the adapter in logs and error messages.
     */
    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("DvdJacketPhotoOrigin").append(')') }
    }
}
