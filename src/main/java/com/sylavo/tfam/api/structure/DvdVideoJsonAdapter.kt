/*
 * Converts DvdVideo to and from JSON with Moshi. fromJson streams the object's keys, collects the
 * values into nullable locals and builds the object only after the closing brace. toJson always
 * writes all eight keys in a fixed order. The Int, String and Long delegate adapters are looked up
 * from moshi once, when the adapter is built, and then reused for every field of that type.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DvdVideoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DvdVideo>() {
  /**
   * selectName returns a key's position in this list, so the numbered branches in fromJson depend
   * on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("video_id", "video_hash",
      "video_date", "reg_date", "length", "tier", "video_object_name", "thumbnail_object_name")

  /**
   * This one adapter reads and writes videoId, length and tier.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "videoId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "videoHash")

  /**
   * This one adapter handles both videoDate and regDate.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "videoDate")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("DvdVideo").append(')') }

  /**
   * A key whose value is JSON null throws unexpectedNull at once. A key that never appears throws
   * missingProperty only after the whole object is read. If a key appears twice, the later value
   * overwrites the earlier one. Unknown keys are skipped.
   */
  override fun fromJson(reader: JsonReader): DvdVideo {
    var videoId: Int? = null
    var videoHash: String? = null
    var videoDate: Long? = null
    var regDate: Long? = null
    var length: Int? = null
    var tier: Int? = null
    var videoObjectName: String? = null
    var thumbnailObjectName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> videoId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoId",
            "video_id", reader)
        1 -> videoHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoHash",
            "video_hash", reader)
        2 -> videoDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoDate",
            "video_date", reader)
        3 -> regDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regDate",
            "reg_date", reader)
        4 -> length = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("length", "length",
            reader)
        5 -> tier = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tier", "tier", reader)
        6 -> videoObjectName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("videoObjectName", "video_object_name", reader)
        7 -> thumbnailObjectName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("thumbnailObjectName", "thumbnail_object_name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object that has every key except "tier" is read in full, and the tier check
    // here then throws missingProperty.
    return DvdVideo(
        videoId = videoId ?: throw Util.missingProperty("videoId", "video_id", reader),
        videoHash = videoHash ?: throw Util.missingProperty("videoHash", "video_hash", reader),
        videoDate = videoDate ?: throw Util.missingProperty("videoDate", "video_date", reader),
        regDate = regDate ?: throw Util.missingProperty("regDate", "reg_date", reader),
        length = length ?: throw Util.missingProperty("length", "length", reader),
        tier = tier ?: throw Util.missingProperty("tier", "tier", reader),
        videoObjectName = videoObjectName ?: throw Util.missingProperty("videoObjectName",
            "video_object_name", reader),
        thumbnailObjectName = thumbnailObjectName ?: throw
            Util.missingProperty("thumbnailObjectName", "thumbnail_object_name", reader)
    )
  }

  /**
   * A null value is rejected rather than written as JSON null. Nullable values need the nullSafe()
   * wrapper named in the message.
   */
  override fun toJson(writer: JsonWriter, value_: DvdVideo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("video_id")
    intAdapter.toJson(writer, value_.videoId)
    writer.name("video_hash")
    stringAdapter.toJson(writer, value_.videoHash)
    writer.name("video_date")
    longAdapter.toJson(writer, value_.videoDate)
    writer.name("reg_date")
    longAdapter.toJson(writer, value_.regDate)
    writer.name("length")
    intAdapter.toJson(writer, value_.length)
    writer.name("tier")
    intAdapter.toJson(writer, value_.tier)
    writer.name("video_object_name")
    stringAdapter.toJson(writer, value_.videoObjectName)
    writer.name("thumbnail_object_name")
    stringAdapter.toJson(writer, value_.thumbnailObjectName)
    writer.endObject()
  }
}
