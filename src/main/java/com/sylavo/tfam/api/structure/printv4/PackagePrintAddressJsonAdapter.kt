/*
 * Converts a PackagePrintAddress to and from a JSON object of seven integer keys. fromJson
 * consumes the object in one pass, storing each recognised key's value in its own nullable local
 * and discarding unknown keys together with their values. After endObject it insists that all
 * seven were seen before calling the constructor. toJson emits the same seven keys in declaration
 * order. One Int adapter from the Moshi instance serves every field in both directions.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PackagePrintAddressJsonAdapter(moshi: Moshi) : JsonAdapter<PackagePrintAddress>() {
  /**
   * The seven names are matched by position: selectName returns 0 for package_print_address_id
   * through 6 for update_date, and the when branches switch on that value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("package_print_address_id",
      "family_id", "package_id", "address_id", "status", "reg_date", "update_date")

  /**
   * Shared by all seven fields, since each one is a plain Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "packagePrintAddressId")

  override fun toString(): String = "GeneratedJsonAdapter(PackagePrintAddress)"

  override fun fromJson(reader: JsonReader): PackagePrintAddress {
    reader.beginObject()
    var packagePrintAddressId: Int? = null
    var familyId: Int? = null
    var packageId: Int? = null
    var addressId: Int? = null
    var status: Int? = null
    var regDate: Int? = null
    var updateDate: Int? = null
    while (reader.hasNext()) {
      // Any key order is accepted. If a key appears twice, the later value wins because the local
      // is simply reassigned.
      when (reader.selectName(options)) {
        0 -> {
          packagePrintAddressId = intAdapter.fromJson(reader)
          // A JSON null for a known key fails at once here, naming both the Kotlin property and
          // the JSON key, instead of waiting for the missing-key checks.
          if (packagePrintAddressId == null) {
            throw Util.unexpectedNull("packagePrintAddressId", "package_print_address_id",
                reader)
          }
        }
        1 -> {
          familyId = intAdapter.fromJson(reader)
          if (familyId == null) {
            throw Util.unexpectedNull("familyId", "family_id", reader)
          }
        }
        2 -> {
          packageId = intAdapter.fromJson(reader)
          if (packageId == null) {
            throw Util.unexpectedNull("packageId", "package_id", reader)
          }
        }
        3 -> {
          addressId = intAdapter.fromJson(reader)
          if (addressId == null) {
            throw Util.unexpectedNull("addressId", "address_id", reader)
          }
        }
        4 -> {
          status = intAdapter.fromJson(reader)
          if (status == null) {
            throw Util.unexpectedNull("status", "status", reader)
          }
        }
        5 -> {
          regDate = intAdapter.fromJson(reader)
          if (regDate == null) {
            throw Util.unexpectedNull("regDate", "reg_date", reader)
          }
        }
        6 -> {
          updateDate = intAdapter.fromJson(reader)
          if (updateDate == null) {
            throw Util.unexpectedNull("updateDate", "update_date", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // This runs after skipName because selectName leaves an unmatched name unread; it then
          // drops the whole value, nested objects and arrays included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in declaration order, so an object lacking both family_id and status reports
    // only familyId, the first one hit.
    if (packagePrintAddressId == null) {
      throw Util.missingProperty("packagePrintAddressId", "package_print_address_id", reader)
    }
    if (familyId == null) {
      throw Util.missingProperty("familyId", "family_id", reader)
    }
    if (packageId == null) {
      throw Util.missingProperty("packageId", "package_id", reader)
    }
    if (addressId == null) {
      throw Util.missingProperty("addressId", "address_id", reader)
    }
    if (status == null) {
      throw Util.missingProperty("status", "status", reader)
    }
    if (regDate == null) {
      throw Util.missingProperty("regDate", "reg_date", reader)
    }
    if (updateDate == null) {
      throw Util.missingProperty("updateDate", "update_date", reader)
    }
    return PackagePrintAddress(
        packagePrintAddressId = packagePrintAddressId,
        familyId = familyId,
        packageId = packageId,
        addressId = addressId,
        status = status,
        regDate = regDate,
        updateDate = updateDate
    )
  }

  override fun toJson(writer: JsonWriter, value: PackagePrintAddress?) {
    // Null is refused here; wrapping this adapter with nullSafe is how a null PackagePrintAddress
    // becomes JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("package_print_address_id")
    intAdapter.toJson(writer, value.packagePrintAddressId)
    writer.name("family_id")
    intAdapter.toJson(writer, value.familyId)
    writer.name("package_id")
    intAdapter.toJson(writer, value.packageId)
    writer.name("address_id")
    intAdapter.toJson(writer, value.addressId)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("reg_date")
    intAdapter.toJson(writer, value.regDate)
    writer.name("update_date")
    intAdapter.toJson(writer, value.updateDate)
    writer.endObject()
  }
}
