/*
 * Maps the snake_case keys of a video JSON object onto the camelCase properties of
 * KindredViews.KindredView.Videos.Video, and back again. Three shared adapters cover all nine
 * properties: ints for id, tier and length, longs for the two dates, and strings for the hash, the
 * object names and the feed content. fromJson collects values into nullable locals while scanning
 * keys in any order, then builds the object once the JSON object ends, failing if any key was
 * absent. toJson always emits all nine keys in the order of the options list.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KindredViews_KindredView_Videos_VideoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KindredViews.KindredView.Videos.Video>() {
  /**
   * selectName returns the position in this list, so any reordering must be matched by the
   * numbered branches in fromJson; for example "tier" is 4 and "reg_date" is 7.
   */
  private val options: Options = Options.of("video_id", "video_hash", "video_object_name",
      "thumbnail_object_name", "tier", "length", "video_date", "reg_date", "feed_content")

  /**
   * One adapter per value type is reused for several properties, and the name passed here is only
   * the first property that uses it.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "videoId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "videoHash")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "videoDate")

  /**
   * The capacity 59 matches the built string: 21 for the prefix, 37 for the type name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("KindredViews.KindredView.Videos.Video").append(')') }

  override fun fromJson(reader: JsonReader): KindredViews.KindredView.Videos.Video {
    var videoId: Int? = null
    var videoHash: String? = null
    var videoObjectName: String? = null
    var thumbnailObjectName: String? = null
    var tier: Int? = null
    var length: Int? = null
    var videoDate: Long? = null
    var regDate: Long? = null
    var feedContent: String? = null
    reader.beginObject()
    // Each known key overwrites its local, so a repeated key keeps its last value, and a null
    // result for a known key throws at once instead of leaving the property unset.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          videoId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoId", "video_id",
              reader)
        }
        1 -> {
          videoHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoHash",
              "video_hash", reader)
        }
        2 -> {
          videoObjectName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "videoObjectName", "video_object_name", reader)
        }
        3 -> {
          thumbnailObjectName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "thumbnailObjectName", "thumbnail_object_name", reader)
        }
        4 -> {
          tier = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tier", "tier", reader)
        }
        5 -> {
          length = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("length", "length",
              reader)
        }
        6 -> {
          videoDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoDate",
              "video_date", reader)
        }
        7 -> {
          regDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regDate",
              "reg_date", reader)
        }
        8 -> {
          feedContent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedContent",
              "feed_content", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes a whole nested object or array, so the loop resumes at the
          // next key of this object.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only here, after endObject; for example, an object without "length"
    // fails at the length argument even though every other key was read.
    return KindredViews.KindredView.Videos.Video(
        videoId = videoId ?: throw Util.missingProperty("videoId", "video_id", reader),
        videoHash = videoHash ?: throw Util.missingProperty("videoHash", "video_hash", reader),
        videoObjectName = videoObjectName ?: throw Util.missingProperty("videoObjectName",
            "video_object_name", reader),
        thumbnailObjectName = thumbnailObjectName ?: throw Util.missingProperty(
            "thumbnailObjectName", "thumbnail_object_name", reader),
        tier = tier ?: throw Util.missingProperty("tier", "tier", reader),
        length = length ?: throw Util.missingProperty("length", "length", reader),
        videoDate = videoDate ?: throw Util.missingProperty("videoDate", "video_date", reader),
        regDate = regDate ?: throw Util.missingProperty("regDate", "reg_date", reader),
        feedContent = feedContent ?: throw Util.missingProperty("feedContent", "feed_content",
            reader)
    )
  }

  /**
   * A null value is rejected rather than written as JSON null, and callers that need nulls must
   * use the nullSafe wrapper named in the message.
   */
  override fun toJson(writer: JsonWriter, video: KindredViews.KindredView.Videos.Video?) {
    if (video == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("video_id")
    intAdapter.toJson(writer, video.videoId)
    writer.name("video_hash")
    stringAdapter.toJson(writer, video.videoHash)
    writer.name("video_object_name")
    stringAdapter.toJson(writer, video.videoObjectName)
    writer.name("thumbnail_object_name")
    stringAdapter.toJson(writer, video.thumbnailObjectName)
    writer.name("tier")
    intAdapter.toJson(writer, video.tier)
    writer.name("length")
    intAdapter.toJson(writer, video.length)
    writer.name("video_date")
    longAdapter.toJson(writer, video.videoDate)
    writer.name("reg_date")
    longAdapter.toJson(writer, video.regDate)
    writer.name("feed_content")
    stringAdapter.toJson(writer, video.feedContent)
    writer.endObject()
  }
}
