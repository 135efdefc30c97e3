/*
 * Converts PrintItemPhotos to and from a JSON object with up to nine optional keys, "photo1"
 * through "photo9", all handled by one nullable PrintItemPhoto adapter taken from the Moshi
 * instance. fromJson stores each value in a local slot chosen by the index selectName returns, so
 * keys may arrive in any order, and it builds the object only after endObject. toJson writes all
 * nine names in a fixed order, passing null slots to the same delegate adapter.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PrintItemPhotosJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PrintItemPhotos>() {
  /**
   * Index order must match the when branches in fromJson: a key "photo3" yields index 2, which
   * fills photo3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "photo1",
      "photo2",
      "photo3",
      "photo4",
      "photo5",
      "photo6",
      "photo7",
      "photo8",
      "photo9",
  )

  /**
   * One adapter serves all nine properties; "photo1" is passed only as the field name for this
   * lookup.
   */
  private val nullablePrintItemPhotoAdapter: JsonAdapter<PrintItemPhoto?> =
      moshi.adapter(PrintItemPhoto::class.java, emptySet(), "photo1")

  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): PrintItemPhotos {
    var photo1: PrintItemPhoto? = null
    var photo2: PrintItemPhoto? = null
    var photo3: PrintItemPhoto? = null
    var photo4: PrintItemPhoto? = null
    var photo5: PrintItemPhoto? = null
    var photo6: PrintItemPhoto? = null
    var photo7: PrintItemPhoto? = null
    var photo8: PrintItemPhoto? = null
    var photo9: PrintItemPhoto? = null
    reader.beginObject()
    // Each branch simply assigns, so a repeated key overwrites the value read earlier.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> photo1 = nullablePrintItemPhotoAdapter.fromJson(reader)
        1 -> photo2 = nullablePrintItemPhotoAdapter.fromJson(reader)
        2 -> photo3 = nullablePrintItemPhotoAdapter.fromJson(reader)
        3 -> photo4 = nullablePrintItemPhotoAdapter.fromJson(reader)
        4 -> photo5 = nullablePrintItemPhotoAdapter.fromJson(reader)
        5 -> photo6 = nullablePrintItemPhotoAdapter.fromJson(reader)
        6 -> photo7 = nullablePrintItemPhotoAdapter.fromJson(reader)
        7 -> photo8 = nullablePrintItemPhotoAdapter.fromJson(reader)
        8 -> photo9 = nullablePrintItemPhotoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys never seen stay null, so an empty object {} yields PrintItemPhotos with all nine photos
    // null.
    return PrintItemPhotos(
        photo1 = photo1,
        photo2 = photo2,
        photo3 = photo3,
        photo4 = photo4,
        photo5 = photo5,
        photo6 = photo6,
        photo7 = photo7,
        photo8 = photo8,
        photo9 = photo9,
    )
  }

  public override fun toJson(writer: JsonWriter, value: PrintItemPhotos?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("photo1")
    nullablePrintItemPhotoAdapter.toJson(writer, value.photo1)
    writer.name("photo2")
    nullablePrintItemPhotoAdapter.toJson(writer, value.photo2)
    writer.name("photo3")
    nullablePrintItemPhotoAdapter.toJson(writer, value.photo3)
    writer.name("photo4")
    nullablePrintItemPhotoAdapter.toJson(writer, value.photo4)
    writer.name("photo5")
    nullablePrintItemPhotoAdapter.toJson(writer, value.photo5)
    writer.name("photo6")
    nullablePrintItemPhotoAdapter.toJson(writer, value.photo6)
    writer.name("photo7")
    nullablePrintItemPhotoAdapter.toJson(writer, value.photo7)
    writer.name("photo8")
    nullablePrintItemPhotoAdapter.toJson(writer, value.photo8)
    writer.name("photo9")
    nullablePrintItemPhotoAdapter.toJson(writer, value.photo9)
    writer.endObject()
  }

  /**
   * Capacity 37 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 15 for
   * "PrintItemPhotos" and 1 for ')'.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PrintItemPhotos").append(')')
      }
}
