/*
 * Converts PastPhotoAlbumDescription to and from JSON with Moshi, handing each nested object to
 * the adapter Moshi supplies for its type. fromJson walks the object's keys, matches "texts",
 * "urls" and "product" by their index in options, and skips any other key. It builds the
 * description only if all three keys were present and non-null. toJson writes the same three keys
 * in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.PastPhotoAlbumDescription.Product
import com.sylavo.tfam.api.structure.PastPhotoAlbumDescription.Texts
import com.sylavo.tfam.api.structure.PastPhotoAlbumDescription.Urls

internal class PastPhotoAlbumDescriptionJsonAdapter(moshi: Moshi) : JsonAdapter<PastPhotoAlbumDescription>() {
  /**
   * selectName returns 0, 1 or 2 in this order, so reordering these names requires reordering the
   * when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("texts", "urls", "product")

  private val textsAdapter: JsonAdapter<Texts> = moshi.adapter<Texts>(Texts::class.java, emptySet(),
      "texts")

  private val urlsAdapter: JsonAdapter<Urls> = moshi.adapter<Urls>(Urls::class.java, emptySet(), "urls")

  private val productAdapter: JsonAdapter<Product> = moshi.adapter<Product>(Product::class.java,
      emptySet(), "product")

  /**
   * 47 is only a capacity hint for the builder.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("PastPhotoAlbumDescription").append(')')
  }

  /**
   * If a key appears twice, the later value wins because each assignment overwrites the earlier
   * one. An explicit JSON null throws through unexpectedNull, while an absent key throws through
   * missingProperty once the object is closed.
   */
  override fun fromJson(reader: JsonReader): PastPhotoAlbumDescription {
    var texts: Texts? = null
    var urls: Urls? = null
    var product: Product? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> texts = textsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("texts", "texts",
            reader)
        1 -> urls = urlsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("urls", "urls", reader)
        2 -> product = productAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product",
            "product", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and the value must be consumed; otherwise the next hasNext or selectName
          // would land on the stray value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PastPhotoAlbumDescription(
        texts = texts ?: throw Util.missingProperty("texts", "texts", reader),
        urls = urls ?: throw Util.missingProperty("urls", "urls", reader),
        product = product ?: throw Util.missingProperty("product", "product", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PastPhotoAlbumDescription?) {
    // A null value is rejected instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("texts")
    textsAdapter.toJson(writer, value.texts)
    writer.name("urls")
    urlsAdapter.toJson(writer, value.urls)
    writer.name("product")
    productAdapter.toJson(writer, value.product)
    writer.endObject()
  }
}
