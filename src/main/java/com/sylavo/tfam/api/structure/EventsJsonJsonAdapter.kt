/*
 * Converts between JSON and EventsJson with Moshi. fromJson walks the object's keys, passes the
 * "events" array to a list adapter, and skips any other key. The list adapter asks the same Moshi
 * instance for its element adapter, so each Event is read by the Event adapter. toJson writes the
 * single key back.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EventsJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<com.sylavo.tfam.api.structure.EventsJson>() {

  /**
   * selectName returns 0 for "events" and -1 for any other key, which the branches in fromJson
   * match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("events")

  private val listOfEventAdapter: JsonAdapter<List<com.sylavo.tfam.api.structure.EventsJson.Event>> = moshi.adapter(Types.newParameterizedType(List::class.java, com.sylavo.tfam.api.structure.EventsJson.Event::class.java),
      emptySet(), "events")

  /**
   * The capacity of 32 is the exact length of the result: 21 characters of prefix, 10 for the name
   * and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("EventsJson").append(')')
    }


  override fun fromJson(reader: JsonReader): com.sylavo.tfam.api.structure.EventsJson {
    var events: List<com.sylavo.tfam.api.structure.EventsJson.Event>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If "events" appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> events = listOfEventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events",
            "events", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves events null and fails here, while an explicit null has already failed
    // above; an empty array is accepted.
    return EventsJson(
        events = events ?: throw Util.missingProperty("events", "events", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: com.sylavo.tfam.api.structure.EventsJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("events")
    listOfEventAdapter.toJson(writer, value.events)
    writer.endObject()
  }
}
