/*
 * Converts PrintItemPhoto objects to and from JSON objects with snake_case keys, using Moshi.
 * Delegate adapters for Int, String, a list of FaceData and PhotoClippedBound are looked up once
 * at construction and reused in both directions. fromJson reads keys in any order into nullable
 * locals and builds the object only after the whole JSON object has been read. toJson writes the
 * eighteen keys in one fixed order.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.PhotoClippedBound

class PrintItemPhotoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PrintItemPhoto>() {
    /**
     * The position of each name in this list is the case number matched in fromJson's when.
     * Reordering or inserting a name shifts every branch after it. selectName yields -1 for any
     * key not listed here.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("photo_id", "user_id",
            "family_id", "image_url", "fav", "photo_hash", "photo_date", "width", "height",
            "session_id", "reg_date", "is_active", "image_url_thumb", "image_url_large",
            "feed_content", "clipped_image_url", "face_datas", "clipped_bound")

    /**
     * All nine integer fields share this one adapter, so a JSON null for any of them reaches the
     * unexpectedNull checks in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "photoId")

    /**
     * All seven string fields share this adapter. Its type is non-nullable String, so the null
     * checks in fromJson apply to every string key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "imageUrl")

    /**
     * The parameterized List<FaceData> type lets Moshi resolve an adapter for the list elements as
     * well as the list itself.
     */
    private val listOfFaceDataAdapter: JsonAdapter<List<FaceData>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FaceData::class.java),
            emptySet(), "faceDataList")

    /**
     * This is the only delegate whose result fromJson accepts as null, which matches the optional
     * clipped_bound property.
     */
    private val nullablePhotoClippedBoundAdapter: JsonAdapter<PhotoClippedBound?> =
            moshi.adapter(PhotoClippedBound::class.java, emptySet(), "clippedBound")

    /**
     * The capacity equals the exact length of the output: 21 characters of prefix, 14 of type name
     * and 1 closing parenthesis make 36.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PrintItemPhoto").append(')')
    }

    /**
     * Each local stays null until its key is read, so a null left at the end means the key never
     * appeared. A key that is present with a JSON null fails at once through unexpectedNull
     * instead. For example, "width": null throws while reading, but a missing "width" throws only
     * at construction.
     */
    override fun fromJson(reader: JsonReader): PrintItemPhoto {
        var photoId: Int? = null
        var userId: Int? = null
        var familyId: Int? = null
        var imageUrl: String? = null
        var fav: Int? = null
        var photoHash: String? = null
        var photoDate: Int? = null
        var width: Int? = null
        var height: Int? = null
        var sessionId: String? = null
        var regDate: Int? = null
        var isActive: Int? = null
        var imageUrlThumb: String? = null
        var imageUrlLarge: String? = null
        var feedContent: String? = null
        var clippedImageUrl: String? = null
        var faceDataList: List<FaceData>? = null
        var clippedBound: PhotoClippedBound? = null

        reader.beginObject()
        // If a key is repeated, the later value overwrites the earlier one, because each branch
        // simply reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> photoId = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("photoId", "photo_id", reader)
                1 -> userId = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("userId", "user_id", reader)
                2 -> familyId = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("familyId", "family_id", reader)
                3 -> imageUrl = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("imageUrl", "image_url", reader)
                4 -> fav = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("fav", "fav", reader)
                5 -> photoHash = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("photoHash", "photo_hash", reader)
                6 -> photoDate = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("photoDate", "photo_date", reader)
                7 -> width = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("width", "width", reader)
                8 -> height = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("height", "height", reader)
                9 -> sessionId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("sessionId", "session_id", reader)
                10 -> regDate = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("regDate", "reg_date", reader)
                11 -> isActive = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("isActive", "is_active", reader)
                12 -> imageUrlThumb = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("imageUrlThumb", "image_url_thumb", reader)
                13 -> imageUrlLarge = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("imageUrlLarge", "image_url_large", reader)
                14 -> feedContent = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("feedContent", "feed_content", reader)
                15 -> clippedImageUrl = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("clippedImageUrl", "clipped_image_url", reader)
                16 -> faceDataList = listOfFaceDataAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("faceDataList", "face_datas", reader)
                // There is no null check here, so an explicit null and a missing clipped_bound key
                // both leave clippedBound as null.
                17 -> clippedBound = nullablePhotoClippedBoundAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume an unmatched name, so skipName must run before
                    // skipValue. skipValue then discards the whole value, including any nested
                    // objects or arrays, so unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object must be closed before returning so that the reader is positioned after it for
        // any enclosing adapter.
        reader.endObject()
        // Every property except clippedBound is required. The first absent key, in argument order,
        // throws missingProperty with both the Kotlin name and the JSON name.
        return PrintItemPhoto(
            photoId = photoId ?: throw Util.missingProperty("photoId", "photo_id", reader),
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            familyId = familyId ?: throw Util.missingProperty("familyId", "family_id", reader),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader),
            fav = fav ?: throw Util.missingProperty("fav", "fav", reader),
            photoHash = photoHash ?: throw Util.missingProperty("photoHash", "photo_hash", reader),
            photoDate = photoDate ?: throw Util.missingProperty("photoDate", "photo_date", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            sessionId = sessionId ?: throw Util.missingProperty("sessionId", "session_id", reader),
            regDate = regDate ?: throw Util.missingProperty("regDate", "reg_date", reader),
            isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
            imageUrlThumb = imageUrlThumb ?: throw
                    Util.missingProperty("imageUrlThumb", "image_url_thumb", reader),
            imageUrlLarge = imageUrlLarge ?: throw
                    Util.missingProperty("imageUrlLarge", "image_url_large", reader),
            feedContent = feedContent ?: throw
                    Util.missingProperty("feedContent", "feed_content", reader),
            clippedImageUrl = clippedImageUrl ?: throw
                    Util.missingProperty("clippedImageUrl", "clipped_image_url", reader),
            faceDataList = faceDataList ?: throw
                    Util.missingProperty("faceDataList", "face_datas", reader),
            clippedBound = clippedBound
        )
    }

    /**
     * This adapter does not accept null on its own. Callers that need to write null must use the
     * nullSafe wrapper, as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: PrintItemPhoto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The names are written in the same order as the options list. A new field needs a
        // matching name entry, a when branch and a write here.
        writer.beginObject()
        writer.name("photo_id")
        intAdapter.toJson(writer, value_.photoId)

        writer.name("user_id")
        intAdapter.toJson(writer, value_.userId)

        writer.name("family_id")
        intAdapter.toJson(writer, value_.familyId)

        writer.name("image_url")
        stringAdapter.toJson(writer, value_.imageUrl)

        writer.name("fav")
        intAdapter.toJson(writer, value_.fav)

        writer.name("photo_hash")
        stringAdapter.toJson(writer, value_.photoHash)

        writer.name("photo_date")
        intAdapter.toJson(writer, value_.photoDate)

        writer.name("width")
        intAdapter.toJson(writer, value_.width)

        writer.name("height")
        intAdapter.toJson(writer, value_.height)

        writer.name("session_id")
        stringAdapter.toJson(writer, value_.sessionId)

        writer.name("reg_date")
        intAdapter.toJson(writer, value_.regDate)

        writer.name("is_active")
        intAdapter.toJson(writer, value_.isActive)

        writer.name("image_url_thumb")
        stringAdapter.toJson(writer, value_.imageUrlThumb)

        writer.name("image_url_large")
        stringAdapter.toJson(writer, value_.imageUrlLarge)

        writer.name("feed_content")
        stringAdapter.toJson(writer, value_.feedContent)

        writer.name("clipped_image_url")
        stringAdapter.toJson(writer, value_.clippedImageUrl)

        writer.name("face_datas")
        listOfFaceDataAdapter.toJson(writer, value_.faceDataList)

        // The value may be null. Whether a null clipped_bound appears in the output depends on the
        // writer's null-serialization setting.
        writer.name("clipped_bound")
        nullablePhotoClippedBoundAdapter.toJson(writer, value_.clippedBound)
        writer.endObject()
    }
}
