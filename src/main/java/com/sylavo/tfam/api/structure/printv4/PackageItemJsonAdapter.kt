/*
 * Converts a PackageItem to and from a JSON object with three integer keys: package_item_id,
 * package_id and item_type. fromJson walks the object's keys once and fills one nullable local per
 * key. It then checks that every key was seen before it builds the PackageItem. toJson writes the
 * three keys back in a fixed order. A single Int adapter, taken from the Moshi instance in the
 * constructor, reads and writes all three values.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PackageItemJsonAdapter(moshi: Moshi) : JsonAdapter<PackageItem>() {
  /**
   * The position of each name here is the index selectName returns, so this list must stay in step
   * with the 0, 1 and 2 branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("package_item_id", "package_id",
      "item_type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "packageItemId")

  override fun toString(): String = "GeneratedJsonAdapter(PackageItem)"

  override fun fromJson(reader: JsonReader): PackageItem {
    reader.beginObject()
    var packageItemId: Int? = null
    var packageId: Int? = null
    var itemType: Int? = null
    while (reader.hasNext()) {
      // Keys may arrive in any order. A repeated key simply overwrites the earlier value, and an
      // unmatched key gives -1.
      when (reader.selectName(options)) {
        0 -> {
          packageItemId = intAdapter.fromJson(reader)
          if (packageItemId == null) {
            throw Util.unexpectedNull("packageItemId", "package_item_id", reader)
          }
        }
        1 -> {
          packageId = intAdapter.fromJson(reader)
          if (packageId == null) {
            throw Util.unexpectedNull("packageId", "package_id", reader)
          }
        }
        2 -> {
          itemType = intAdapter.fromJson(reader)
          if (itemType == null) {
            throw Util.unexpectedNull("itemType", "item_type", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks run only after the whole object is read, so for {"package_id": 3} the first
    // error names packageItemId.
    if (packageItemId == null) {
      throw Util.missingProperty("packageItemId", "package_item_id", reader)
    }
    if (packageId == null) {
      throw Util.missingProperty("packageId", "package_id", reader)
    }
    if (itemType == null) {
      throw Util.missingProperty("itemType", "item_type", reader)
    }
    return PackageItem(
        packageItemId = packageItemId,
        packageId = packageId,
        itemType = itemType
    )
  }

  override fun toJson(writer: JsonWriter, value: PackageItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("package_item_id")
    intAdapter.toJson(writer, value.packageItemId)
    writer.name("package_id")
    intAdapter.toJson(writer, value.packageId)
    writer.name("item_type")
    intAdapter.toJson(writer, value.itemType)
    writer.endObject()
  }
}
