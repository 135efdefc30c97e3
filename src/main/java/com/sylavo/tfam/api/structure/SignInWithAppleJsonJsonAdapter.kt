/*
 * Converts SignInWithAppleJson to and from a JSON object with the keys user_id and user_token.
 * fromJson fills two nullable locals while it scans the keys, and builds the object only after the
 * closing brace, so key order doesn't matter. toJson writes both keys in a fixed order. Nested
 * values go through adapters taken from the Moshi instance passed in.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignInWithAppleJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SignInWithAppleJson>() {
  /**
   * The index in this list is what selectName returns, which matches the 0 and 1 branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "user_token")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "userId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userToken")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SignInWithAppleJson").append(')') }

  override fun fromJson(reader: JsonReader): SignInWithAppleJson {
    var userId: Int? = null
    var userToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here, while a missing key fails only after the loop; a
        // repeated key keeps the last value.
        0 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
            reader)
        1 -> userToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userToken",
            "user_token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SignInWithAppleJson(
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        userToken = userToken ?: throw Util.missingProperty("userToken", "user_token", reader)
    )
  }

  /**
   * For user_id 5 and token ab, the output is {"user_id":5,"user_token":"ab"}.
   */
  override fun toJson(writer: JsonWriter, value_: SignInWithAppleJson?) {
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
