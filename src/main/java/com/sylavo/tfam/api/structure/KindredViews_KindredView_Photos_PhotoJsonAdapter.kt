/*
 * Maps the JSON form of KindredViews.KindredView.Photos.Photo, a record of 13 scalar fields, to
 * and from the Kotlin object. Three delegate adapters obtained once from Moshi cover all fields by
 * type: Int for seven of them, String for four and Long for two. fromJson fills a nullable local
 * per field while it scans keys, then builds the Photo and fails on the first field that never
 * arrived. toJson emits all 13 keys in the order of options.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KindredViews_KindredView_Photos_PhotoJsonAdapter(moshi: Moshi) :
    JsonAdapter<KindredViews.KindredView.Photos.Photo>() {
    /**
     * The thirteen names map to indexes 0 to 12 of the when in fromJson, so their order and the
     * case numbers must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("photo_id",
			"user_id",
			"family_id",
			"image_url",
			"fav",
			"photo_hash",
			"width",
			"height",
			"session_id",
			"photo_date",
			"reg_date",
			"is_active",
			"feed_content")

    /**
     * This adapter handles photo_id, user_id, family_id, fav, width, height and is_active.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
			emptySet(), "photoId")

    /**
     * This adapter handles image_url, photo_hash, session_id and feed_content.
     */
    private val stringAdapter: JsonAdapter<String> =
			moshi.adapter(String::class.java, emptySet(), "imageUrl")

    /**
     * Only photo_date and reg_date are read as Long here; in the Comment adapter reg_date is an
     * Int instead.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
			emptySet(), "photoDate")

    override fun toString(): String =
			buildString(59) {
      append("GeneratedJsonAdapter(").append("KindredViews.KindredView.Photos.Photo").append(')')
    }

    override fun fromJson(reader: JsonReader): KindredViews.KindredView.Photos.Photo {
        reader.beginObject()
        var photoId: Int? = null
        var userId: Int? = null
        var familyId: Int? = null
        var imageUrl: String? = null
        var fav: Int? = null
        var photoHash: String? = null
        var width: Int? = null
        var height: Int? = null
        var sessionId: String? = null
        var photoDate: Long? = null
        var regDate: Long? = null
        var isActive: Int? = null
        var feedContent: String? = null
        // Keys may come in any order; when a key repeats, its last value wins, and unknown keys
        // are skipped along with their whole values.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
										// Unknown name, skip it.
										reader.skipName()
										// The name has to be skipped first because selectName does
										// not consume a name it cannot match.
										reader.skipValue()
									}
                // A JSON null returned as null by a delegate is turned into a JsonDataException
                // that carries the property and key names.
                0 -> photoId = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("photoId", "photo_id", reader)
                1 -> userId = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("userId", "user_id", reader)
                2 -> familyId = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("familyId", "family_id", reader)
                3 -> imageUrl = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("imageUrl", "image_url", reader)
                4 -> fav = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("fav", "fav", reader)
                5 -> photoHash = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("photoHash", "photo_hash", reader)
                6 -> width = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("width", "width", reader)
                7 -> height = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("height", "height", reader)
                8 -> sessionId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sessionId", "session_id", reader)
                // Both date fields go through the Long delegate, so values beyond Int range are
                // still accepted here.
                9 -> photoDate = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("photoDate", "photo_date", reader)
                10 -> regDate = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("regDate", "reg_date", reader)
                11 -> isActive = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isActive", "is_active", reader)
                12 -> feedContent = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("feedContent", "feed_content", reader)
            }
        }
        reader.endObject()
        // All 13 fields are required, and they are checked in this argument order; an object
        // missing both width and session_id reports width.
        return KindredViews.KindredView.Photos.Photo(
            photoId = photoId ?: throw Util.missingProperty("photoId", "photo_id", reader),
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            familyId = familyId ?: throw Util.missingProperty("familyId", "family_id", reader),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader),
            fav = fav ?: throw Util.missingProperty("fav", "fav", reader),
            photoHash = photoHash ?: throw Util.missingProperty("photoHash", "photo_hash", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            sessionId = sessionId ?: throw Util.missingProperty("sessionId", "session_id", reader),
            photoDate = photoDate ?: throw Util.missingProperty("photoDate", "photo_date", reader),
            regDate = regDate ?: throw Util.missingProperty("regDate", "reg_date", reader),
            isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
            feedContent = feedContent ?: throw Util.missingProperty("feedContent", "feed_content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KindredViews.KindredView.Photos.Photo?) {
        if (value == null) {
            // Null is rejected instead of written; wrap the adapter with nullSafe() to emit JSON
            // null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, so the output always carries all 13 keys that fromJson requires.
        writer.beginObject()
        writer.name("photo_id")
        intAdapter.toJson(writer, value.photoId)
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.name("family_id")
        intAdapter.toJson(writer, value.familyId)
        writer.name("image_url")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("fav")
        intAdapter.toJson(writer, value.fav)
        writer.name("photo_hash")
        stringAdapter.toJson(writer, value.photoHash)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("session_id")
        stringAdapter.toJson(writer, value.sessionId)
        writer.name("photo_date")
        longAdapter.toJson(writer, value.photoDate)
        writer.name("reg_date")
        longAdapter.toJson(writer, value.regDate)
        writer.name("is_active")
        intAdapter.toJson(writer, value.isActive)
        writer.name("feed_content")
        stringAdapter.toJson(writer, value.feedContent)
        writer.endObject()
    }
}
