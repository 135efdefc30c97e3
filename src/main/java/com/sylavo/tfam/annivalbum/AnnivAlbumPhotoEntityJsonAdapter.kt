/*
 * Converts AnnivAlbumPhotoEntity to and from a JSON object with the keys photoId and clippedBound.
 * Both field adapters come from the Moshi instance passed in. Names are matched through a prebuilt
 * Options table, whose order fixes the indexes that fromJson switches on. Writing emits both keys.
 * Reading requires photoId and leaves clippedBound null when its key is absent.
 */
package com.sylavo.tfam.annivalbum

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.PhotoClippedBound

/**
 * Moshi adapter for [AnnivAlbumPhotoEntity].
 */
internal class AnnivAlbumPhotoEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AnnivAlbumPhotoEntity>() {
    /**
     * selectName returns 0 for photoId and 1 for clippedBound, following this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "photoId",
        "clippedBound",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "photoId"
    )
    private val clippedBoundAdapter: JsonAdapter<PhotoClippedBound> = moshi.adapter(
        PhotoClippedBound::class.java, emptySet(),
        "clippedBound"
    )

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AnnivAlbumPhotoEntity").append(')')
    }

    override fun toJson(writer: JsonWriter, value: AnnivAlbumPhotoEntity?) {
        if (value == null) {
            // A null entity is rejected here; callers that need to write null must wrap the
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("photoId")
        intAdapter.toJson(writer, value.photoId)
        writer.name("clippedBound")
        clippedBoundAdapter.toJson(writer, value.clippedBound)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): AnnivAlbumPhotoEntity? {
        var photoId: Int? = null
        var clippedBound: PhotoClippedBound? = null

        reader.beginObject()
        // A repeated key overwrites the value read earlier, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for photoId fails here, before the missing-key check
                    // further down.
                    photoId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("photoId", "photoId", reader)
                }

                1 -> {
                    clippedBound = clippedBoundAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing key fails: {"clippedBound":null} throws, while {"photoId":7} yields an entity
        // whose clippedBound is null.
        if (photoId == null) {
            throw Util.missingProperty("photoId", "photoId", reader)
        }
        return AnnivAlbumPhotoEntity(
            photoId = photoId,
            clippedBound = clippedBound,
        )
    }
}
