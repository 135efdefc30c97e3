/*
 * Converts PrintAddress to and from a JSON object with twelve snake_case keys. fromJson streams
 * through the object once, matches each key against options and stores its value in a nullable
 * local. It builds the object only after the closing brace, so a null value and an absent key fail
 * at different points. toJson writes all twelve keys back in declaration order. One Int adapter
 * and one String adapter serve every property of their type.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PrintAddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PrintAddress>() {
  /**
   * The position of each key in this list is the index that selectName returns, so address_id is 0
   * and address2 is 11. The when branches below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("address_id", "family_id",
      "name", "country_code", "location_id", "postal_code", "address_type", "reg_date", "is_active",
      "status", "address1", "address2")

  /**
   * This adapter is shared by all seven Int properties, not only addressId. A value that is not a
   * whole number, such as 1.5, makes reading fail.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "addressId")

  /**
   * This adapter is shared by all five String properties.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * The capacity 34 equals the length of the result: 21 prefix characters, 12 for PrintAddress and
   * one closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("PrintAddress").append(')')
  }

  override fun fromJson(reader: JsonReader): PrintAddress {
    var addressId: Int? = null
    var familyId: Int? = null
    var name: String? = null
    var countryCode: String? = null
    var locationId: Int? = null
    var postalCode: String? = null
    var addressType: Int? = null
    var regDate: Int? = null
    var isActive: Int? = null
    var status: Int? = null
    var address1: String? = null
    var address2: String? = null
    // beginObject throws if the next token is not an object, for example an array or a JSON null.
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys are matched exactly, so "Address_ID" gets -1 and is skipped like any unknown key. A
      // repeated known key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          addressId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressId",
              "address_id", reader)
        }
        1 -> {
          familyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("familyId",
              "family_id", reader)
        }
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        3 -> {
          countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode",
              "country_code", reader)
        }
        4 -> {
          locationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationId",
              "location_id", reader)
        }
        5 -> {
          postalCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postalCode",
              "postal_code", reader)
        }
        6 -> {
          addressType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressType",
              "address_type", reader)
        }
        7 -> {
          regDate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regDate", "reg_date",
              reader)
        }
        8 -> {
          isActive = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
              "is_active", reader)
        }
        9 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        10 -> {
          address1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address1",
              "address1", reader)
        }
        11 -> {
          address2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address2",
              "address2", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards a nested object or array as a whole, which leaves the reader on the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are checked here in declaration order, so an object that holds only name fails
    // on addressId first.
    return PrintAddress(
        addressId = addressId ?: throw Util.missingProperty("addressId", "address_id", reader),
        familyId = familyId ?: throw Util.missingProperty("familyId", "family_id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        countryCode = countryCode ?: throw Util.missingProperty("countryCode", "country_code",
            reader),
        locationId = locationId ?: throw Util.missingProperty("locationId", "location_id", reader),
        postalCode = postalCode ?: throw Util.missingProperty("postalCode", "postal_code", reader),
        addressType = addressType ?: throw Util.missingProperty("addressType", "address_type",
            reader),
        regDate = regDate ?: throw Util.missingProperty("regDate", "reg_date", reader),
        isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        address1 = address1 ?: throw Util.missingProperty("address1", "address1", reader),
        address2 = address2 ?: throw Util.missingProperty("address2", "address2", reader)
    )
  }

  /**
   * Only a non-null value is accepted here; a nullable field must use this adapter through
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: PrintAddress?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output always has these twelve keys in this order, whatever key order or extra keys the
    // input had. Unknown keys skipped during reading are not kept.
    writer.beginObject()
    writer.name("address_id")
    intAdapter.toJson(writer, value_.addressId)
    writer.name("family_id")
    intAdapter.toJson(writer, value_.familyId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("country_code")
    stringAdapter.toJson(writer, value_.countryCode)
    writer.name("location_id")
    intAdapter.toJson(writer, value_.locationId)
    writer.name("postal_code")
    stringAdapter.toJson(writer, value_.postalCode)
    writer.name("address_type")
    intAdapter.toJson(writer, value_.addressType)
    writer.name("reg_date")
    intAdapter.toJson(writer, value_.regDate)
    writer.name("is_active")
    intAdapter.toJson(writer, value_.isActive)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("address1")
    stringAdapter.toJson(writer, value_.address1)
    writer.name("address2")
    stringAdapter.toJson(writer, value_.address2)
    writer.endObject()
  }
}
