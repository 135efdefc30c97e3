/*
 * Maps PhotosToken to and from a JSON object with keys jwt and expiration. Reading loops over the
 * object's keys, stores each recognized value in a nullable local, skips any other key along with
 * its value, and builds the token only after both keys were seen.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhotosTokenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PhotosToken>() {
  private val options: JsonReader.Options = JsonReader.Options.of("jwt", "expiration")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "jwt")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "expiration")

  /**
   * 33 is the exact length of GeneratedJsonAdapter(PhotosToken): 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(").append("PhotosToken").append(')') }

  override fun fromJson(reader: JsonReader): PhotosToken {
    var jwt: String? = null
    var expiration: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> jwt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jwt", "jwt", reader)
        1 -> expiration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiration",
            "expiration", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws missingProperty only after the whole object has been consumed; for
    // example, a body containing only jwt fails on expiration.
    return PhotosToken(
        jwt = jwt ?: throw Util.missingProperty("jwt", "jwt", reader),
        expiration = expiration ?: throw Util.missingProperty("expiration", "expiration", reader)
    )
  }

  /**
   * A null token is refused with a NullPointerException; keys are always written with jwt first,
   * then expiration.
   */
  override fun toJson(writer: JsonWriter, value_: PhotosToken?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("jwt")
    stringAdapter.toJson(writer, value_.jwt)
    writer.name("expiration")
    longAdapter.toJson(writer, value_.expiration)
    writer.endObject()
  }
}
