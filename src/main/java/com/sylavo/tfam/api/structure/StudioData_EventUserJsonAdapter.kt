/*
 * Reads and writes the event_user object as StudioData.EventUser, with id and event_id parsed by
 * Moshi's primitive int adapter and photos by a list adapter whose element type is Photo. Each
 * property is collected into a nullable local while keys stream past in any order, and the object
 * is built only after endObject. A null value therefore fails at its key, while an absent key
 * fails at the end. toJson always emits id, event_id and photos in that order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StudioData_EventUserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StudioData.EventUser>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "event_id", "photos")

  /**
   * One int adapter serves both id and event_id; the last argument only names the property for
   * error messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  /**
   * Types.newParameterizedType builds the List<Photo> type at runtime, because a class literal
   * cannot carry the element type.
   */
  private val listOfPhotoAdapter: JsonAdapter<List<StudioData.EventUser.Photo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      StudioData.EventUser.Photo::class.java), emptySet(), "photos")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("StudioData.EventUser").append(')')
  }

  override fun fromJson(reader: JsonReader): StudioData.EventUser {
    var id: Int? = null
    var eventId: Int? = null
    var photos: List<StudioData.EventUser.Photo>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            eventId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId", "event_id",
                reader)
        }
        2 -> {
            photos = listOfPhotoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photos",
                "photos", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input {"id":5,"photos":[]} the loop ends with eventId still null, so missingProperty
    // throws and names event_id.
    return StudioData.EventUser(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        eventId = eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
        photos = photos ?: throw Util.missingProperty("photos", "photos", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: StudioData.EventUser?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("event_id")
    intAdapter.toJson(writer, value.eventId)
    writer.name("photos")
    listOfPhotoAdapter.toJson(writer, value.photos)
    writer.endObject()
  }
}
