/*
 * Reads and writes PrintItems as a JSON object whose keys "1" and "2" hold the calendar and album
 * items, both handled by one PrintItem adapter from Moshi. Both fields are required: an explicit
 * null fails while its key is read, and an absent key fails after endObject, each through Util
 * exceptions that name the property and the JSON key. Keys may come in any order, and unknown keys
 * are skipped.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PrintItemsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PrintItems>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "1",
      "2",
  )

  private val printItemAdapter: JsonAdapter<PrintItem> =
      moshi.adapter(PrintItem::class.java, emptySet(), "calendarItem")

  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): PrintItems {
    var calendarItem: PrintItem? = null
    var albumItem: PrintItem? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For input {"1": null, "2": {...}} this throws as soon as key "1" is read, before "2" is
        // reached.
        0 -> calendarItem = printItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("calendarItem",
            "1", reader)
        1 -> albumItem = printItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("albumItem", "2",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input {"2": {...}} the loop ends with calendarItem still null, so missingProperty is
    // thrown for "calendarItem" and key "1".
    return PrintItems(
        calendarItem = calendarItem ?: throw Util.missingProperty("calendarItem", "1", reader),
        albumItem = albumItem ?: throw Util.missingProperty("albumItem", "2", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: PrintItems?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("1")
    printItemAdapter.toJson(writer, value.calendarItem)
    writer.name("2")
    printItemAdapter.toJson(writer, value.albumItem)
    writer.endObject()
  }

  /**
   * Capacity 32 is 21 for "GeneratedJsonAdapter(", 10 for "PrintItems" and 1 for ')'.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PrintItems").append(')')
      }
}
