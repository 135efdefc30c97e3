/*
 * Converts Address to and from JSON by hand, matching each snake_case key to a constructor
 * parameter. Reading walks the object once, dispatching on the key's index in options, and builds
 * the Address only after the closing brace, so the key order in the input does not matter. Writing
 * emits all thirteen keys in a fixed order, using the shared int and string adapters obtained from
 * Moshi at construction.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class AddressJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Address>() {
  /**
   * The key order here fixes the indices that selectName returns, so it must stay aligned with
   * branches 0 to 12 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("address_id",
      "family_id", "user_id", "name", "country_code", "location_id", "postal_code",
      "address_type", "phone_number", "reg_date", "update_date", "address1", "address2")

  /**
   * One Int adapter serves all seven int fields; the last argument only names a property for
   * Moshi's error messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  /**
   * Shared by the six String fields; "name" only labels the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The builder is presized exactly: "GeneratedJsonAdapter(" is 21 characters, "Address" is 7 and
   * ")" is 1, giving 29.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Address").append(')')
  }

  override fun fromJson(reader: JsonReader): Address {
    // Every field starts as null so that an absent key can be detected; any null left after the
    // loop becomes a missingProperty error.
    var id: Int? = null
    var familyId: Int? = null
    var userId: Int? = null
    var name: String? = null
    var countryCode: String? = null
    var locationId: Int? = null
    var postalCode: String? = null
    var addressType: Int? = null
    var phoneNumber: String? = null
    var regDate: Int? = null
    var updateDate: Int? = null
    var address1: String? = null
    var address2: String? = null
    reader.beginObject()
    // Visits every key of the object, and a repeated key overwrites the value read earlier.
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for an unknown key; for example
      // "postal_code" gives 6.
      when (reader.selectName(options)) {
        // An explicit JSON null for any field throws unexpectedNull, because every Address
        // property is non-null.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "address_id", reader)
        1 -> familyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("familyId", "family_id",
            reader)
        2 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
        3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        4 -> countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode",
            "country_code", reader)
        5 -> locationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationId", "location_id",
            reader)
        6 -> postalCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postalCode", "postal_code",
            reader)
        7 -> addressType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressType",
            "address_type", reader)
        8 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber",
            "phone_number", reader)
        9 -> regDate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regDate", "reg_date", reader)
        10 -> updateDate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateDate", "update_date",
            reader)
        11 -> address1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address1", "address1",
            reader)
        12 -> address2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address2", "address2",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown key and its value are both consumed, so the reader stays positioned at the
          // next key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the reader leaves this object fully read before the Address
    // is built.
    reader.endObject()
    // An absent key throws missingProperty naming both the Kotlin property and the JSON key; for
    // example, no "reg_date" reports regDate.
    return Address(
        id = id ?: throw Util.missingProperty("id", "address_id", reader),
        familyId = familyId ?: throw Util.missingProperty("familyId", "family_id", reader),
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        countryCode = countryCode ?: throw Util.missingProperty("countryCode", "country_code", reader),
        locationId = locationId ?: throw Util.missingProperty("locationId", "location_id", reader),
        postalCode = postalCode ?: throw Util.missingProperty("postalCode", "postal_code", reader),
        addressType = addressType ?: throw Util.missingProperty("addressType", "address_type", reader),
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phone_number", reader),
        regDate = regDate ?: throw Util.missingProperty("regDate", "reg_date", reader),
        updateDate = updateDate ?: throw Util.missingProperty("updateDate", "update_date", reader),
        address1 = address1 ?: throw Util.missingProperty("address1", "address1", reader),
        address2 = address2 ?: throw Util.missingProperty("address2", "address2", reader)
    )
  }

  /**
   * A null Address throws at once, before any output is written.
   */
  override fun toJson(writer: JsonWriter, value_: Address?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, with one name call before each value.
    writer.beginObject()
    writer.name("address_id")
    intAdapter.toJson(writer, value_.id)
    writer.name("family_id")
    intAdapter.toJson(writer, value_.familyId)
    writer.name("user_id")
    intAdapter.toJson(writer, value_.userId)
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
    writer.name("phone_number")
    stringAdapter.toJson(writer, value_.phoneNumber)
    writer.name("reg_date")
    intAdapter.toJson(writer, value_.regDate)
    writer.name("update_date")
    intAdapter.toJson(writer, value_.updateDate)
    writer.name("address1")
    stringAdapter.toJson(writer, value_.address1)
    writer.name("address2")
    stringAdapter.toJson(writer, value_.address2)
    writer.endObject()
  }
}
