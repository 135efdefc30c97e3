/*
 * Converts DvdPhoto to and from JSON, mapping snake_case keys to the Kotlin properties. fromJson
 * reads each key by its index in options into a nullable local. After the object ends, it builds
 * DvdPhoto only if every local was set. toJson writes all twelve keys in a fixed order. The four
 * value adapters are looked up once, at construction, and shared by every call.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.sylavo.tfam.api.moshi.TimersBoolean

/**
 * Reads and writes DvdPhoto. Every key is required and non-null; fav goes through
 * TimersBooleanAdapter, so 0/1 reads as a boolean.
 */
internal class DvdPhotoJsonAdapter(moshi: Moshi) : JsonAdapter<DvdPhoto>() {
    /**
     * A key's position in this list is the number of its branch in fromJson's when. selectName
     * returns that position, or -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("image_url", "photo_id", "photo_hash", "photo_date", "reg_date", "user_id", "family_id", "fav", "width", "height", "session_id", "is_active")

    /**
     * This one adapter serves image_url, photo_hash and session_id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "photoUrl")

    /**
     * Integers use the primitive int adapter for photo_id, user_id, family_id, width, height and
     * is_active.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "photoId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "photoDate")

    /**
     * The annotation is placed on the Java field so that getFieldJsonQualifierAnnotations can find
     * it by reflection through the field name in the string. Moshi then returns the qualified
     * adapter. Renaming the field without changing the string would lose the qualifier.
     */
    @field:TimersBoolean
    private val booleanAtTimersBooleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        Types.getFieldJsonQualifierAnnotations(javaClass, "booleanAtTimersBooleanAdapter"), "isFavorite")

    override fun toString(): String = "GeneratedJsonAdapter(DvdPhoto)"

    override fun fromJson(reader: JsonReader): DvdPhoto {
        // Each local stays null until its key is read, which tells an absent key apart from one
        // that was present.
        var photoUrl: String? = null
        var photoId: Int? = null
        var photoHash: String? = null
        var photoDate: Long? = null
        var regDate: Long? = null
        var userId: Int? = null
        var familyId: Int? = null
        var isFavorite: Boolean? = null
        var width: Int? = null
        var height: Int? = null
        var sessionId: String? = null
        var isActive: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once. A repeated key replaces the earlier value.
                0 -> photoUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoUrl", "image_url", reader)
                1 -> photoId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoId", "photo_id", reader)
                2 -> photoHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoHash", "photo_hash", reader)
                3 -> photoDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoDate", "photo_date", reader)
                4 -> regDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regDate", "reg_date", reader)
                5 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                6 -> familyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("familyId", "family_id", reader)
                7 -> isFavorite = booleanAtTimersBooleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFavorite", "fav", reader)
                8 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                9 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                10 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId", "session_id", reader)
                11 -> isActive = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive", "is_active", reader)
                -1 -> {
                    // Unknown name: skip the name and its value.
                    reader.skipName()
                    // Both the name and its value must be skipped to keep the reader in step with
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in this order, so only the first missing one is reported. For
        // example, {"photo_id": 5} fails on photoUrl, "image_url".
        return DvdPhoto(
            photoUrl = photoUrl ?: throw Util.missingProperty("photoUrl", "image_url", reader),
            photoId = photoId ?: throw Util.missingProperty("photoId", "photo_id", reader),
            photoHash = photoHash ?: throw Util.missingProperty("photoHash", "photo_hash", reader),
            photoDate = photoDate ?: throw Util.missingProperty("photoDate", "photo_date", reader),
            regDate = regDate ?: throw Util.missingProperty("regDate", "reg_date", reader),
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            familyId = familyId ?: throw Util.missingProperty("familyId", "family_id", reader),
            isFavorite = isFavorite ?: throw Util.missingProperty("isFavorite", "fav", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            sessionId = sessionId ?: throw Util.missingProperty("sessionId", "session_id", reader),
            isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DvdPhoto?) {
        // A null value cannot be written here; nullSafe() is needed for that.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image_url")
        stringAdapter.toJson(writer, value.photoUrl)
        writer.name("photo_id")
        intAdapter.toJson(writer, value.photoId)
        writer.name("photo_hash")
        stringAdapter.toJson(writer, value.photoHash)
        writer.name("photo_date")
        longAdapter.toJson(writer, value.photoDate)
        writer.name("reg_date")
        longAdapter.toJson(writer, value.regDate)
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.name("family_id")
        intAdapter.toJson(writer, value.familyId)
        writer.name("fav")
        booleanAtTimersBooleanAdapter.toJson(writer, value.isFavorite)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("session_id")
        stringAdapter.toJson(writer, value.sessionId)
        writer.name("is_active")
        intAdapter.toJson(writer, value.isActive)
        writer.endObject()
    }
}
