/*
 * Converts PrintItem to and from JSON using Moshi's streaming reader and writer. fromJson walks
 * one JSON object and maps each key to an index through the options table. It decodes each value
 * with one of five delegate adapters, which are looked up once at construction. The results sit in
 * nullable locals until the object ends, and only then are the required fields checked and the
 * PrintItem built. toJson writes all fourteen keys in the same order.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only in the constructor, to fetch the delegate adapters.
 */
class PrintItemJsonAdapter(moshi: Moshi) : JsonAdapter<PrintItem>() {
  /**
   * selectName returns a key's position in this list, so the when branches in fromJson depend on
   * this order. For example, "reg_date" is at index 4 and lands in regDate. Reordering the list
   * without renumbering the branches would put values into the wrong properties.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("print_item_id", "family_id", "item_date", "item_type", "reg_date",
      "is_locked", "is_active", "photos", "additional_address_count_limit",
      "free_address_count_limit", "item_status", "is_first", "has_free_coupon", "has_contract")

  /**
   * This one primitive Int adapter serves all nine Int properties, not just printItemId.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "printItemId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "itemDate")

  /**
   * A JSON null for photos is stored as null and never raises an error.
   */
  private val nullablePrintItemPhotosAdapter: JsonAdapter<PrintItemPhotos> =
      moshi.adapter(PrintItemPhotos::class.java, emptySet(), "photos")

  /**
   * The primitive Boolean type is used for the required isFirst and hasContract.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isFirst")

  /**
   * The boxed Boolean type is used because hasFreeCoupon may be null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "hasFreeCoupon")

  /**
   * The capacity 31 is exactly the length of "GeneratedJsonAdapter(PrintItem)", so the builder
   * never grows.
   */
  override fun toString(): String = StringBuilder(31)
      .append("GeneratedJsonAdapter(").append("PrintItem").append(')')
      .toString()

  /**
   * A local that is still null means its key has not been seen yet. This is why required fields
   * are checked in two stages: a JSON null throws unexpectedNull at once, while an absent key
   * throws missingProperty after the object ends.
   */
  override fun fromJson(reader: JsonReader): PrintItem {
    var printItemId: Int? = null
    var familyId: Int? = null
    var itemDate: String? = null
    var itemType: Int? = null
    var regDate: Int? = null
    var isLocked: Int? = null
    var isActive: Int? = null
    var photos: PrintItemPhotos? = null
    var additionalAddressCountLimit: Int? = null
    var freeAddressCountLimit: Int? = null
    var itemStatus: Int? = null
    var isFirst: Boolean? = null
    var hasFreeCoupon: Boolean? = null
    var hasContract: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> printItemId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("printItemId",
            "print_item_id", reader)
        1 -> familyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("familyId",
            "family_id", reader)
        2 -> itemDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemDate",
            "item_date", reader)
        3 -> itemType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemType",
            "item_type", reader)
        4 -> regDate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regDate",
            "reg_date", reader)
        5 -> isLocked = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLocked",
            "is_locked", reader)
        6 -> isActive = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
            "is_active", reader)
        // Both a JSON null and an absent key leave photos null.
        7 -> photos = nullablePrintItemPhotosAdapter.fromJson(reader)
        8 -> additionalAddressCountLimit = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("additionalAddressCountLimit", "additional_address_count_limit",
            reader)
        9 -> freeAddressCountLimit = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("freeAddressCountLimit", "free_address_count_limit", reader)
        10 -> itemStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemStatus",
            "item_status", reader)
        11 -> isFirst = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFirst",
            "is_first", reader)
        // As with photos, hasFreeCoupon stays null when its key is null or missing.
        12 -> hasFreeCoupon = nullableBooleanAdapter.fromJson(reader)
        13 -> hasContract = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasContract",
            "has_contract", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown name and its value must be consumed, or the next selectName would
          // read out of place.
          reader.skipValue()
        }
      }
    }
    // The closing brace is consumed before validation, so a missingProperty error is raised only
    // for an object that was read completely.
    reader.endObject()
    // Any required key never seen throws here. For example, an object with no "has_contract" key
    // is read in full and then fails on that property.
    return PrintItem(
        printItemId = printItemId ?: throw Util.missingProperty("printItemId", "print_item_id",
            reader),
        familyId = familyId ?: throw Util.missingProperty("familyId", "family_id", reader),
        itemDate = itemDate ?: throw Util.missingProperty("itemDate", "item_date", reader),
        itemType = itemType ?: throw Util.missingProperty("itemType", "item_type", reader),
        regDate = regDate ?: throw Util.missingProperty("regDate", "reg_date", reader),
        isLocked = isLocked ?: throw Util.missingProperty("isLocked", "is_locked", reader),
        isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
        photos = photos,
        additionalAddressCountLimit = additionalAddressCountLimit ?: throw
            Util.missingProperty("additionalAddressCountLimit", "additional_address_count_limit",
            reader),
        freeAddressCountLimit = freeAddressCountLimit ?: throw
            Util.missingProperty("freeAddressCountLimit", "free_address_count_limit", reader),
        itemStatus = itemStatus ?: throw Util.missingProperty("itemStatus", "item_status", reader),
        isFirst = isFirst ?: throw Util.missingProperty("isFirst", "is_first", reader),
        hasFreeCoupon = hasFreeCoupon,
        hasContract = hasContract ?: throw Util.missingProperty("hasContract", "has_contract",
            reader)
    )
  }

  /**
   * A null value throws, so callers that need to write null must wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: PrintItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table. All fourteen are always emitted,
    // including photos and has_free_coupon when their values are null.
    writer.beginObject()
    writer.name("print_item_id")
    intAdapter.toJson(writer, value.printItemId)
    writer.name("family_id")
    intAdapter.toJson(writer, value.familyId)
    writer.name("item_date")
    stringAdapter.toJson(writer, value.itemDate)
    writer.name("item_type")
    intAdapter.toJson(writer, value.itemType)
    writer.name("reg_date")
    intAdapter.toJson(writer, value.regDate)
    writer.name("is_locked")
    intAdapter.toJson(writer, value.isLocked)
    writer.name("is_active")
    intAdapter.toJson(writer, value.isActive)
    writer.name("photos")
    // A null photos value is handed to the delegate adapter instead of being skipped.
    nullablePrintItemPhotosAdapter.toJson(writer, value.photos)
    writer.name("additional_address_count_limit")
    intAdapter.toJson(writer, value.additionalAddressCountLimit)
    writer.name("free_address_count_limit")
    intAdapter.toJson(writer, value.freeAddressCountLimit)
    writer.name("item_status")
    intAdapter.toJson(writer, value.itemStatus)
    writer.name("is_first")
    booleanAdapter.toJson(writer, value.isFirst)
    writer.name("has_free_coupon")
    nullableBooleanAdapter.toJson(writer, value.hasFreeCoupon)
    writer.name("has_contract")
    booleanAdapter.toJson(writer, value.hasContract)
    // Closes the object opened at beginObject, so the writer's nesting is balanced.
    writer.endObject()
  }
}
