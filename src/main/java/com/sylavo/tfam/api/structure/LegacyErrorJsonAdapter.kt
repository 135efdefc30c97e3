/*
 * Converts LegacyError to and from a JSON object whose "_status" key holds an int and whose
 * "_error" key holds a nested object. The nested object goes to the LegacyErrorDetail adapter
 * fetched from Moshi. Parsing accepts the keys in any order and skips extra keys, but needs both
 * known keys with non-null values. Writing emits both keys in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LegacyErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LegacyError>() {
  private val options: Options = Options.of("_status", "_error")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "_status")

  private val legacyErrorDetailAdapter: JsonAdapter<LegacyErrorDetail> =
      moshi.adapter(LegacyErrorDetail::class.java, emptySet(), "_error")

  /**
   * The capacity 33 is 21 for the prefix, 11 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LegacyError").append(')') }

  override fun fromJson(reader: JsonReader): LegacyError {
    var status: Int? = null
    var legacyErrorDetail: LegacyErrorDetail? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_status", "_status",
              reader)
        }
        1 -> {
          // Errors inside the nested object come from this call, before the outer object is
          // finished.
          legacyErrorDetail = legacyErrorDetailAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("_error", "_error", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LegacyError(
        _status = status ?: throw Util.missingProperty("_status", "_status", reader),
        _error = legacyErrorDetail ?: throw Util.missingProperty("_error", "_error", reader)
    )
  }

  /**
   * A null value throws here; wrap the adapter with nullSafe to allow writing JSON null.
   */
  override fun toJson(writer: JsonWriter, legacyError: LegacyError?) {
    if (legacyError == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_status")
    intAdapter.toJson(writer, legacyError._status)
    writer.name("_error")
    legacyErrorDetailAdapter.toJson(writer, legacyError._error)
    writer.endObject()
  }
}
