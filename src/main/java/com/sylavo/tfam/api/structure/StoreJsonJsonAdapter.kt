/*
 * Reads and writes StoreJson with Moshi's streaming API. The Long field goes to a Long adapter and
 * the category list to a list adapter, both obtained from the same Moshi instance. fromJson walks
 * the object's names once and collects each recognised value into a nullable local, so keys may
 * arrive in any order. It builds StoreJson only after endObject. toJson emits both keys in fixed
 * order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.StoreJson.StoreCategory

class StoreJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StoreJson>() {
  /**
   * The index order here drives the when branches in fromJson: 0 is created_at and 1 is
   * store_categories.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("created_at", "store_categories")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "createdAt")

  private val listOfStoreCategoryAdapter: JsonAdapter<List<StoreCategory>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StoreCategory::class.java),
      emptySet(), "storeCategories")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("StoreJson").append(')') }

  override fun fromJson(reader: JsonReader): StoreJson {
    var createdAt: Long? = null
    var storeCategories: List<StoreCategory>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)
        // An explicit JSON null throws unexpectedNull here; an absent key instead throws
        // missingProperty when StoreJson is built, and a repeated key keeps its last value.
        1 -> storeCategories = listOfStoreCategoryAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("storeCategories", "store_categories", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StoreJson(
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        storeCategories = storeCategories ?: throw Util.missingProperty("storeCategories",
            "store_categories", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: StoreJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("created_at")
    longAdapter.toJson(writer, value_.createdAt)
    writer.name("store_categories")
    listOfStoreCategoryAdapter.toJson(writer, value_.storeCategories)
    writer.endObject()
  }
}
