/*
 * Converts between a JSON object with snake_case keys and a Video, reading and writing nine fields
 * through Moshi. fromJson matches keys by their position in options and fills one local per field.
 * It builds the Video only after the whole object has been read, so the order of keys in the input
 * does not matter. Three adapters taken once from the supplied Moshi do the per-value work, one
 * each for Int, String and Long. toJson writes the same nine keys back in a fixed order and needs
 * a non-null value.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Video>() {
    /**
     * The index of each name here is the branch number in fromJson's when, so video_id is 0 and
     * feed_content is 8; adding or reordering a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("video_id",
            "video_hash", "video_date", "video_object_name", "thumbnail_object_name",
            "reg_date", "length", "tier", "feed_content")

    /**
     * Each value type gets one adapter that is reused for every property of that type; this one
     * reads and writes videoId, length and tier.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "videoId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "videoHash")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "videoDate")

    /**
     * Capacity 27 is the exact length of the result: 21 characters for the prefix with its opening
     * parenthesis, 5 for Video and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Video").append(')')
    }

    /**
     * Each local stays null until its key is seen, and a repeated key overwrites the earlier
     * value, so the last one wins.
     */
    override fun fromJson(reader: JsonReader): Video {
        var videoId: Int? = null
        var videoHash: String? = null
        var videoDate: Long? = null
        var videoObjectName: String? = null
        var thumbnailObjectName: String? = null
        var regDate: Long? = null
        var length: Int? = null
        var tier: Int? = null
        var feedContent: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes the name and returns its index when it matches an entry in
            // options; otherwise it returns -1 and leaves the name for skipName.
            when (reader.selectName(options)) {
                // An explicit JSON null for a known key fails at once through unexpectedNull
                // instead of counting as absent.
                0 -> videoId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoId",
                        "video_id", reader)
                1 -> videoHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "videoHash", "video_hash", reader)
                2 -> videoDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "videoDate", "video_date", reader)
                3 -> videoObjectName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "videoObjectName", "video_object_name", reader)
                4 -> thumbnailObjectName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("thumbnailObjectName", "thumbnail_object_name",
                                reader)
                5 -> regDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regDate",
                        "reg_date", reader)
                6 -> length = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("length",
                        "length", reader)
                7 -> tier = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tier",
                        "tier", reader)
                8 -> feedContent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedContent",
                        "feed_content", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested object or array, so
                    // unknown keys are ignored.
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, leaving the reader after this object for whatever
        // reads next.
        reader.endObject()
        // A key that never appeared leaves its local null. missingProperty reports the first such
        // field in argument order, so an object lacking only tier fails on tier.
        return Video(
                videoId = videoId ?: throw Util.missingProperty("videoId", "video_id", reader),
                videoHash = videoHash ?: throw Util.missingProperty("videoHash", "video_hash", reader),
                videoDate = videoDate ?: throw Util.missingProperty("videoDate", "video_date", reader),
                videoObjectName = videoObjectName ?: throw Util.missingProperty("videoObjectName", "video_object_name", reader),
                thumbnailObjectName = thumbnailObjectName ?: throw Util.missingProperty("thumbnailObjectName", "thumbnail_object_name", reader),
                regDate = regDate ?: throw Util.missingProperty("regDate", "reg_date", reader),
                length = length ?: throw Util.missingProperty("length", "length", reader),
                tier = tier ?: throw Util.missingProperty("tier", "tier", reader),
                feedContent = feedContent ?: throw Util.missingProperty("feedContent", "feed_content", reader)
        )
    }

    /**
     * Writing rejects a null Video outright, so callers that may hold null need the nullSafe()
     * wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value_: Video?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as options and every field is always written, so the
        // output has the shape fromJson expects.
        writer.beginObject()
        writer.name("video_id")
        intAdapter.toJson(writer, value_.videoId)
        writer.name("video_hash")
        stringAdapter.toJson(writer, value_.videoHash)
        writer.name("video_date")
        longAdapter.toJson(writer, value_.videoDate)
        writer.name("video_object_name")
        stringAdapter.toJson(writer, value_.videoObjectName)
        writer.name("thumbnail_object_name")
        stringAdapter.toJson(writer, value_.thumbnailObjectName)
        writer.name("reg_date")
        longAdapter.toJson(writer, value_.regDate)
        writer.name("length")
        intAdapter.toJson(writer, value_.length)
        writer.name("tier")
        intAdapter.toJson(writer, value_.tier)
        writer.name("feed_content")
        stringAdapter.toJson(writer, value_.feedContent)
        writer.endObject()
    }
}
