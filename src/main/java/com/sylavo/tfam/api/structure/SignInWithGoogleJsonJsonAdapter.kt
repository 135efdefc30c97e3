/*
 * Reads and writes SignInWithGoogleJson as a JSON object with the keys user_id and user_token.
 * fromJson collects each value into a nullable local as the keys arrive in any order, skips
 * unknown keys, and builds the result after endObject, throwing if either key is absent. toJson
 * rejects a null value and writes both keys in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignInWithGoogleJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SignInWithGoogleJson>() {
  /**
   * selectName returns the position of a matched key in this list, or -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "user_token")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "userId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userToken")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SignInWithGoogleJson").append(')') }

  override fun fromJson(reader: JsonReader): SignInWithGoogleJson {
    var userId: Int? = null
    var userToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
            reader)
        1 -> userToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userToken",
            "user_token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so unexpected structures don't
          // break the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SignInWithGoogleJson(
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        userToken = userToken ?: throw Util.missingProperty("userToken", "user_token", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignInWithGoogleJson?) {
    // Null values need the nullSafe wrapper, which handles null before this method runs.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    intAdapter.toJson(writer, value_.userId)
    writer.name("user_token")
    stringAdapter.toJson(writer, value_.userToken)
    writer.endObject()
  }
}
