/*
 * Converts between JSON and StudioData by reading or writing a single event_user object, handing
 * the nested object to the adapter Moshi supplies for EventUser. fromJson accepts keys in any
 * order and skips unknown ones. It fails if event_user is null or absent, and toJson rejects a
 * null StudioData.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StudioDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StudioData>() {
  /**
   * Options pre-encodes the known key, so selectName returns its index (0 here) or -1 for any
   * other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event_user")

  private val eventUserAdapter: JsonAdapter<StudioData.EventUser> =
      moshi.adapter(StudioData.EventUser::class.java, emptySet(), "eventUser")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("StudioData").append(')')
  }

  override fun fromJson(reader: JsonReader): StudioData {
    var eventUser: StudioData.EventUser? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            eventUser =
                eventUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventUser", "event_user",
                reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-property check runs only after the whole object is consumed, so a later
    // duplicate event_user key overwrites an earlier one.
    return StudioData(
        eventUser = eventUser ?: throw Util.missingProperty("eventUser", "event_user", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: StudioData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event_user")
    eventUserAdapter.toJson(writer, value.eventUser)
    writer.endObject()
  }
}
