/*
 * Converts between JSON and EventsJson.Event with Moshi. fromJson reads keys in any order into
 * nullable locals and skips unknown keys. After the object closes, it builds the Event only if all
 * four keys were seen. toJson writes the keys in a fixed order, and it shares one String adapter
 * among title and both links.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EventsJson_EventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<com.sylavo.tfam.api.structure.EventsJson.Event>() {

  /**
   * The position of each name is the index selectName returns, so id is 0, title 1, thumbnail_url
   * 2 and content_url 3; reordering this list means changing the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "thumbnail_url", "content_url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * The "title" argument only names the field in error messages, yet this one adapter also reads
   * and writes both link fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * 38 is the result's length: 21 for the prefix, 16 for "EventsJson.Event" and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("EventsJson.Event").append(')')
    }


  override fun fromJson(reader: JsonReader):
      com.sylavo.tfam.api.structure.EventsJson.Event {
    var id: Int? = null
    var title: String? = null
    var thumbnailUrl: String? = null
    var contentUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, naming both the Kotlin property and the JSON key; a
        // repeated key keeps the last value read.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> thumbnailUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "thumbnailUrl", "thumbnail_url", reader)
        3 -> contentUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentUrl",
            "content_url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each null local here means the key never appeared, so the error is reported as a missing
    // property rather than an unexpected null.
    return EventsJson.Event(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        thumbnailUrl = thumbnailUrl ?: throw Util.missingProperty("thumbnailUrl", "thumbnail_url",
            reader),
        contentUrl = contentUrl ?: throw Util.missingProperty("contentUrl", "content_url", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value: com.sylavo.tfam.api.structure.EventsJson.Event?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table, whatever order they had when read.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("thumbnail_url")
    stringAdapter.toJson(writer, value.thumbnailUrl)
    writer.name("content_url")
    stringAdapter.toJson(writer, value.contentUrl)
    writer.endObject()
  }
}
