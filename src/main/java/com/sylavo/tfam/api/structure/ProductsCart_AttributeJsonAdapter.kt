/*
 * Reads and writes one title/value attribute as a JSON object, using a single String adapter for
 * both fields. Parsing uses the same loop as the cart adapter: keys may come in any order, unknown
 * keys are skipped, and each string must be present and non-null.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ProductsCart_AttributeJsonAdapter(moshi: Moshi) : JsonAdapter<ProductsCart.Attribute>()
    {
  /**
   * 44 is the length of the built text: 21 characters of prefix, 22 for the dotted class name and
   * 1 for the bracket.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ProductsCart.Attribute").append(')')
  }

  private val options: JsonReader.Options = JsonReader.Options.of("title", "value")

  /**
   * This one String adapter also serves value, even though the lookup is labelled with title.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  public override fun fromJson(reader: JsonReader): ProductsCart.Attribute {
    var title: String? = null
    var value__: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> value__ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
            "value", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing-property error names the property as value__, while the JSON key it looks for is
    // value.
    return ProductsCart.Attribute(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        value = value__ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ProductsCart.Attribute?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
