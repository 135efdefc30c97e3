/*
 * Converts between Comment objects and JSON objects with six snake_case keys. The options table
 * lists the keys in the same order as the branches in fromJson. Two adapters fetched from the
 * Moshi instance are shared: one for the four Int fields and one for the two String fields.
 * fromJson gathers values into nullable locals while it walks the object, then builds the Comment
 * and fails if any key never appeared. toJson writes all six keys in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommentJsonAdapter(moshi: Moshi) : JsonAdapter<Comment>() {
    /**
     * selectName returns the position of the matched key in this list, so 0 is family_id and 5 is
     * is_active. Reordering this list means reordering the when branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("family_id",
            "user_id", "feed_type_id", "comment", "reg_date", "is_active")
    /**
     * Shared by familyId, userId, regDate and isActive.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "familyId")
    /**
     * Shared by feedTypeId and comment.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "feedTypeId")

    /**
     * The capacity 29 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 7 for "Comment" and 1 for ")".
     */
    override fun toString(): String = StringBuilder(29)
            .append("GeneratedJsonAdapter(").append("Comment").append(')').toString()

    override fun fromJson(reader: JsonReader): Comment {
        reader.beginObject()
        // Each local starts as null, so a null left after the loop means the key was absent from
        // the object.
        var familyId: Int? = null
        var userId: Int? = null
        var feedTypeId: String? = null
        var comment: String? = null
        var regDate: Int? = null
        var isActive: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here instead of leaving the local null. If a key
                // appears twice, the later value overwrites the earlier one.
                0 -> familyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("familyId",
                        "family_id", reader)
                1 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "user_id", reader)
                2 -> feedTypeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "feedTypeId",
                        "feed_type_id",
                        reader)
                3 -> comment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "comment",
                        "comment",
                        reader)
                4 -> regDate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regDate",
                        "reg_date", reader)
                5 -> isActive = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
                        "is_active", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value has to be consumed as well as the name, including any nested
                    // object or array. Otherwise the next selectName would land on a value instead
                    // of a name.
                    reader.skipValue()
                }
            }
        }
        // The whole object is consumed before any missing key is reported.
        reader.endObject()
        // Arguments are checked in order, so {"family_id":1} fails on userId first.
        return Comment(
                familyId = familyId ?: throw Util.missingProperty("familyId", "family_id", reader),
                userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
                feedTypeId = feedTypeId ?: throw Util.missingProperty("feedTypeId", "feed_type_id",
                        reader),
                comment = comment ?: throw Util.missingProperty("comment", "comment", reader),
                regDate = regDate ?: throw Util.missingProperty("regDate", "reg_date", reader),
                isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Comment?) {
        // Null values are rejected here; nullable output needs the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The write order matches the options list. Reading does not depend on key order.
        writer.beginObject()
        writer.name("family_id")
        intAdapter.toJson(writer, value.familyId)
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.name("feed_type_id")
        stringAdapter.toJson(writer, value.feedTypeId)
        writer.name("comment")
        stringAdapter.toJson(writer, value.comment)
        writer.name("reg_date")
        intAdapter.toJson(writer, value.regDate)
        writer.name("is_active")
        intAdapter.toJson(writer, value.isActive)
        writer.endObject()
    }
}
