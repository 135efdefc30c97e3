/*
 * Converts between a JSON object and KindredViews.KindredView.Comment using Moshi's streaming
 * reader and writer. fromJson matches each key against the snake_case names in options and passes
 * the value to one of two shared delegate adapters. It holds each result in a local nullable slot
 * and builds the Comment only after the closing brace, so all six keys must have appeared. toJson
 * writes the same six keys back in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KindredViews_KindredView_CommentJsonAdapter(moshi: Moshi) :
    JsonAdapter<KindredViews.KindredView.Comment>() {
    /**
     * The position of each name here is the index selectName returns, so the when cases in
     * fromJson depend on this order; inserting a name means renumbering those cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("feed_type_id",
			"family_id",
			"user_id",
			"comment",
			"reg_date",
			"is_active")

    /**
     * This single String adapter serves both feed_type_id and comment, not only the property named
     * in the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"feedTypeId")

    /**
     * The primitive int adapter is reused for all four Int properties: family_id, user_id,
     * reg_date and is_active.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
			emptySet(), "familyId")

    override fun toString(): String =
			buildString(54) {
      append("GeneratedJsonAdapter(").append("KindredViews.KindredView.Comment").append(')')
    }

    override fun fromJson(reader: JsonReader): KindredViews.KindredView.Comment {
        reader.beginObject()
        var feedTypeId: String? = null
        var familyId: Int? = null
        var userId: Int? = null
        var comment: String? = null
        var regDate: Int? = null
        var isActive: Int? = null
        // Keys may arrive in any order, and a key that appears twice keeps its last value because
        // each case just reassigns its slot.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
										// Unknown name, skip it.
										reader.skipName()
										reader.skipValue()
									}
                // If the delegate returns null for an explicit JSON null, a JsonDataException is
                // raised that names both the Kotlin property and the JSON key.
                0 -> feedTypeId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("feedTypeId", "feed_type_id", reader)
                1 -> familyId = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("familyId", "family_id", reader)
                2 -> userId = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("userId", "user_id", reader)
                3 -> comment = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("comment", "comment", reader)
                4 -> regDate = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("regDate", "reg_date", reader)
                5 -> isActive = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isActive", "is_active", reader)
            }
        }
        reader.endObject()
        // Any key that never appeared leaves its slot null, and the first such slot in this
        // argument list raises missingProperty; an object lacking only reg_date fails here.
        return KindredViews.KindredView.Comment(
            feedTypeId = feedTypeId ?: throw Util.missingProperty("feedTypeId", "feed_type_id", reader),
            familyId = familyId ?: throw Util.missingProperty("familyId", "family_id", reader),
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            comment = comment ?: throw Util.missingProperty("comment", "comment", reader),
            regDate = regDate ?: throw Util.missingProperty("regDate", "reg_date", reader),
            isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KindredViews.KindredView.Comment?) {
        if (value == null) {
            // Null is refused rather than written as JSON null; callers needing null output wrap
            // the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("feed_type_id")
        stringAdapter.toJson(writer, value.feedTypeId)
        writer.name("family_id")
        intAdapter.toJson(writer, value.familyId)
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.name("comment")
        stringAdapter.toJson(writer, value.comment)
        writer.name("reg_date")
        intAdapter.toJson(writer, value.regDate)
        writer.name("is_active")
        intAdapter.toJson(writer, value.isActive)
        writer.endObject()
    }
}
