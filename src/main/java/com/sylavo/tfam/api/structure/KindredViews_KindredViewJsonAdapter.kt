/*
 * Converts one kindred view record between JSON and KindredViews.KindredView with Moshi. Six keys
 * are recognised: a session id, a kindred id, a timestamp, an optional notification message, and
 * lists of photos and videos. Each key has a delegate adapter fetched from Moshi once in the
 * constructor, and the list adapters are built from parameterized List types so that each element
 * class is decoded by its own adapter. fromJson gathers values in nullable locals, skips unknown
 * keys and then builds the object; every field except the notification message must be present and
 * non-null. toJson writes the keys in the same order as the options table.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

/**
 * Adapter to convert json body to KindredViews.KindredView
 *
 */
internal class KindredViews_KindredViewJsonAdapter(moshi: Moshi) : JsonAdapter<KindredViews.KindredView>() {

    /**
     * The order of this list fixes the index that selectName returns, 0 through 5, and the when
     * branches in fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "session_id",
        "kindred_id",
        "timestamp",
        "notification_message",
        "photos",
        "videos"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "sessionId"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "kindredId"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "timestamp"
    )

    /**
     * This uses the same String type as stringAdapter, but the branch that reads it adds no null
     * check, which lets notification_message be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "notificationMessage"
    )

    /**
     * Types.newParameterizedType gives Moshi the full List<Photos> type at runtime so it can pick
     * the element adapter for Photos; a raw List class would lose the element type.
     */
    private val listOfPhotosAdapter: JsonAdapter<List<KindredViews.KindredView.Photos>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java,
                KindredViews.KindredView.Photos::class.java
            ), emptySet(), "photos"
        )

    private val listOfVideosAdapter: JsonAdapter<List<KindredViews.KindredView.Videos>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java,
                KindredViews.KindredView.Videos::class.java
            ), emptySet(), "videos"
        )

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("KindredViews.KindredView").append(')')
    }

    override fun fromJson(reader: JsonReader): KindredViews.KindredView {
        var sessionId: String? = null
        var kindredId: Int? = null
        var timestamp: Long? = null
        // This is the only local allowed to stay null to the end: whether its key is absent or
        // holds JSON null, the result's notificationMessage is null.
        var notificationMessage: String? = null
        var photos: List<KindredViews.KindredView.Photos>? = null
        var videos: List<KindredViews.KindredView.Videos>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sessionId", "session_id", reader
                    )
                }

                1 -> {
                    kindredId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "kindredId", "kindred_id", reader
                    )
                }

                2 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timestamp", "timestamp", reader
                    )
                }

                3 -> {
                    notificationMessage = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    // An empty array is accepted and gives an empty list; only a JSON null throws.
                    photos = listOfPhotosAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "photos", "photos", reader
                    )
                }

                5 -> {
                    videos = listOfVideosAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "videos", "videos", reader
                    )
                }

                -1 -> {
                    // Unknown keys are skipped whole, including any nested objects or arrays under
                    // them.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so if both session_id and photos are missing, the
        // error names sessionId.
        return KindredViews.KindredView(
            sessionId = sessionId ?: throw Util.missingProperty("sessionId", "session_id", reader),
            kindredId = kindredId ?: throw Util.missingProperty("kindredId", "kindred_id", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            notificationMessage = notificationMessage,
            photos = photos ?: throw Util.missingProperty("photos", "photos", reader),
            videos = videos ?: throw Util.missingProperty("videos", "videos", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KindredViews.KindredView?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("session_id")
        stringAdapter.toJson(writer, value.sessionId)
        writer.name("kindred_id")
        intAdapter.toJson(writer, value.kindredId)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("notification_message")
        // Under Moshi's JsonWriter, a null message is written as a JSON null when serializeNulls
        // is on; otherwise the pending name is dropped.
        nullableStringAdapter.toJson(writer, value.notificationMessage)
        writer.name("photos")
        listOfPhotosAdapter.toJson(writer, value.photos)
        writer.name("videos")
        listOfVideosAdapter.toJson(writer, value.videos)
        writer.endObject()
    }
}
