/*
 * Maps one photo object, with keys id, url and thumbnail_url, to StudioData.EventUser.Photo and
 * back. A single String adapter serves both URL fields. All three fields are required and
 * non-null: an explicit null fails as soon as it is read, and an absent key fails after the object
 * closes.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StudioData_EventUser_PhotoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StudioData.EventUser.Photo>() {
  /**
   * The index order here fixes the when branches below: 0 is id, 1 is url and 2 is thumbnail_url.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "thumbnail_url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("StudioData.EventUser.Photo").append(')')
  }

  override fun fromJson(reader: JsonReader): StudioData.EventUser.Photo {
    var id: Int? = null
    var url: String? = null
    var thumbnailUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            // An explicit JSON null for url throws here rather than being stored, since the
            // property is a non-null String.
            url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        2 -> {
            thumbnailUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnailUrl",
                "thumbnail_url", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StudioData.EventUser.Photo(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        thumbnailUrl = thumbnailUrl ?: throw Util.missingProperty("thumbnailUrl", "thumbnail_url",
            reader)
    )
  }

  /**
   * Each name call must come before its value write, because JsonWriter expects name/value pairs
   * inside an object.
   */
  override fun toJson(writer: JsonWriter, value: StudioData.EventUser.Photo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("thumbnail_url")
    stringAdapter.toJson(writer, value.thumbnailUrl)
    writer.endObject()
  }
}
