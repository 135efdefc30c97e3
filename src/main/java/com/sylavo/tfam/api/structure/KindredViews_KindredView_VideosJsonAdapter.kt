/*
 * Converts between KindredViews.KindredView.Videos and a JSON object with "video" and "comments"
 * keys, handing each value to a nested adapter fetched from Moshi at construction. fromJson reads
 * the keys in any order into nullable locals and builds the object only after the closing brace,
 * so both keys must be present and non-null. toJson writes both keys back in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KindredViews_KindredView_VideosJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KindredViews.KindredView.Videos>() {
  /**
   * selectName returns the position in this list, so "video" is 0 and "comments" is 1, matching
   * the branches in fromJson.
   */
  private val options: Options = Options.of("video", "comments")

  private val videoAdapter: JsonAdapter<KindredViews.KindredView.Videos.Video> =
      moshi.adapter(KindredViews.KindredView.Videos.Video::class.java, emptySet(), "video")

  /**
   * Building the type with Types.newParameterizedType keeps the Comment element type, which a
   * plain List class would lose to erasure.
   */
  private val listOfCommentAdapter: JsonAdapter<List<KindredViews.KindredView.Comment>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      KindredViews.KindredView.Comment::class.java), emptySet(), "comments")

  /**
   * The capacity 53 is the exact length of the result: 21 for the prefix, 31 for the type name and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("KindredViews.KindredView.Videos").append(')') }

  override fun fromJson(reader: JsonReader): KindredViews.KindredView.Videos {
    var video: KindredViews.KindredView.Videos.Video? = null
    var comments: List<KindredViews.KindredView.Comment>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Each branch overwrites its local, so a key that appears twice keeps its last value.
      when (reader.selectName(options)) {
        0 -> {
          video = videoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video", "video",
              reader)
        }
        1 -> {
          comments = listOfCommentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comments",
              "comments", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return KindredViews.KindredView.Videos(
        video = video ?: throw Util.missingProperty("video", "video", reader),
        comments = comments ?: throw Util.missingProperty("comments", "comments", reader)
    )
  }

  override fun toJson(writer: JsonWriter, videos: KindredViews.KindredView.Videos?) {
    if (videos == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("video")
    videoAdapter.toJson(writer, videos.video)
    writer.name("comments")
    listOfCommentAdapter.toJson(writer, videos.comments)
    writer.endObject()
  }
}
