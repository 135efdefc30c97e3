/*
 * Converts DvdVideoJson to and from JSON with Moshi, following the same pattern as the DvdVideo
 * adapter. The video list is handled by a delegate list adapter, which Moshi builds for each
 * element type. The two int fields share one delegate adapter.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DvdVideoJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DvdVideoJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dvd_video_list",
      "total_video_seconds", "minutes_limit")

  /**
   * A parameterized List<DvdVideo> type is built so that Moshi returns a list adapter that parses
   * each element as DvdVideo.
   */
  private val listOfDvdVideoAdapter: JsonAdapter<List<DvdVideo>> =
      moshi.adapter<List<DvdVideo>>(Types.newParameterizedType(List::class.java, DvdVideo::class.java),
      emptySet(), "dvdVideoList")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "totalVideoSec")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("DvdVideoJson").append(')') }

  /**
   * A null value for any known key throws unexpectedNull. A missing key throws missingProperty
   * after endObject. A repeated key keeps its last value. An error inside a list element comes out
   * of the delegate adapter.
   */
  override fun fromJson(reader: JsonReader): DvdVideoJson {
    var dvdVideoList: List<DvdVideo>? = null
    var totalVideoSec: Int? = null
    var minutesLimit: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dvdVideoList = listOfDvdVideoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("dvdVideoList", "dvd_video_list", reader)
        1 -> totalVideoSec = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("totalVideoSec", "total_video_seconds", reader)
        2 -> minutesLimit = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("minutesLimit", "minutes_limit", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty JSON array is accepted and produces an empty list; only an absent key or a null
    // value fails.
    return DvdVideoJson(
        dvdVideoList = dvdVideoList ?: throw Util.missingProperty("dvdVideoList", "dvd_video_list",
            reader),
        totalVideoSec = totalVideoSec ?: throw Util.missingProperty("totalVideoSec",
            "total_video_seconds", reader),
        minutesLimit = minutesLimit ?: throw Util.missingProperty("minutesLimit", "minutes_limit",
            reader)
    )
  }

  /**
   * A null value is rejected. Otherwise all three keys are always written, and the list is written
   * through the delegate, which writes each element's fields.
   */
  override fun toJson(writer: JsonWriter, value_: DvdVideoJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dvd_video_list")
    listOfDvdVideoAdapter.toJson(writer, value_.dvdVideoList)
    writer.name("total_video_seconds")
    intAdapter.toJson(writer, value_.totalVideoSec)
    writer.name("minutes_limit")
    intAdapter.toJson(writer, value_.minutesLimit)
    writer.endObject()
  }
}
