/*
 * Reads a JSON object holding a tracker_token string into TrackerToken and writes it back as a
 * one-key object. Unknown keys are skipped, and a null or missing token throws instead of
 * producing a value. The token is kept in a nullable local until endObject, so the missing check
 * sees the whole object, and the last duplicate key wins.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrackerTokenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrackerToken>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tracker_token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "trackerToken")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TrackerToken").append(')')
  }

  override fun fromJson(reader: JsonReader): TrackerToken {
    var trackerToken: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            trackerToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackerToken",
                "tracker_token", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName then skipValue discard both halves of an unrecognized pair; for
          // {"expires":60}, for example, the reader moves on to the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TrackerToken(
        trackerToken = trackerToken ?: throw Util.missingProperty("trackerToken", "tracker_token",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TrackerToken?) {
    // The parameter is nullable only because of JsonAdapter's signature; callers that need null
    // output must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tracker_token")
    stringAdapter.toJson(writer, value.trackerToken)
    writer.endObject()
  }
}
