/*
 * Converts PriceInfoDetail to and from a JSON object with the keys title, quantity and price. Each
 * value goes through Moshi's built-in String, Int or Float adapter.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PriceInfoDetailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PriceInfoDetail>() {
  /**
   * The position of each key in this list is the index that selectName returns: title is 0,
   * quantity is 1 and price is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "quantity", "price")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "quantity")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "price")

  /**
   * The capacity 37 is the exact length of the result: 21 characters of prefix, 15 for the class
   * name and one closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("PriceInfoDetail").append(')')
  }

  override fun fromJson(reader: JsonReader): PriceInfoDetail {
    var title: String? = null
    var quantity: Int? = null
    var price: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a known key appears twice, it is read again and the later value replaces the earlier
      // one.
      when (reader.selectName(options)) {
        0 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        1 -> {
          quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
              "quantity", reader)
        }
        2 -> {
          price = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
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
    // A JSON null fails while the key is being read, but an absent key fails only here. So
    // {"price":1.5} fails on title, the first missing property in declaration order.
    return PriceInfoDetail(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PriceInfoDetail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in this fixed order, whatever order they had in the input.
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("price")
    floatAdapter.toJson(writer, value_.price)
    writer.endObject()
  }
}
