/*
 * Converts GlobalPriceInfo to and from a JSON object with fifteen snake_case keys. Child adapters
 * for strings, floats, ints, booleans and the PriceInfoDetail list are looked up once from the
 * given Moshi in the constructor, and every field of the same type shares one of them. fromJson
 * gathers each value into a nullable local and builds the object only after the closing brace, so
 * keys may arrive in any order. toJson writes the keys back in one fixed order.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GlobalPriceInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GlobalPriceInfo>() {
  /**
   * The position of each key here is the index that selectName returns, so it must line up with
   * the branch numbers in fromJson: currency_code is 0 and details is 14. Reordering this list
   * without renumbering those branches would put values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency_code",
      "total_price", "total_count", "item_price", "shipping_price", "unit_shipping_price",
      "campaign_total_price", "campaign_item_price", "campaign_shipping_price", "tax_rate", "tax",
      "tax_inclusive_price", "use_coupon", "coupon_total_price", "details")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currencyCode")

  /**
   * One float adapter reads and writes all ten float properties; the name argument does not tie it
   * to totalPrice alone.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "totalPrice")

  /**
   * This adapter also handles coupon_total_price, so that key must hold a whole JSON number,
   * unlike the other prices, which go through the float adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "totalCount")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "useCoupon")

  private val listOfPriceInfoDetailAdapter: JsonAdapter<List<PriceInfoDetail>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PriceInfoDetail::class.java),
      emptySet(), "details")

  /**
   * The capacity 37 is the exact length of the result: 21 characters for the prefix, 15 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GlobalPriceInfo").append(')') }

  override fun fromJson(reader: JsonReader): GlobalPriceInfo {
    // A null local means its key has not been seen yet. A JSON null is rejected on read, so any
    // local still null after the loop marks a missing key.
    var currencyCode: String? = null
    var totalPrice: Float? = null
    var totalCount: Int? = null
    var itemPrice: Float? = null
    var shippingPrice: Float? = null
    var unitShippingPrice: Float? = null
    var campaignTotalPrice: Float? = null
    var campaignItemPrice: Float? = null
    var campaignShippingPrice: Float? = null
    var taxRate: Float? = null
    var tax: Float? = null
    var taxInclusivePrice: Float? = null
    var useCoupon: Boolean? = null
    var couponTotalPrice: Int? = null
    var details: List<PriceInfoDetail>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for a key not listed there. If a key
      // repeats within one object, it is read again, and the later value replaces the earlier one.
      when (reader.selectName(options)) {
        // An explicit JSON null, such as "currency_code": null, throws here at once instead of
        // being treated as an absent key.
        0 -> currencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyCode",
            "currency_code", reader)
        1 -> totalPrice = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPrice",
            "total_price", reader)
        2 -> totalCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCount",
            "total_count", reader)
        3 -> itemPrice = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemPrice",
            "item_price", reader)
        4 -> shippingPrice = floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("shippingPrice", "shipping_price", reader)
        5 -> unitShippingPrice = floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("unitShippingPrice", "unit_shipping_price", reader)
        6 -> campaignTotalPrice = floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("campaignTotalPrice", "campaign_total_price", reader)
        7 -> campaignItemPrice = floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("campaignItemPrice", "campaign_item_price", reader)
        8 -> campaignShippingPrice = floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("campaignShippingPrice", "campaign_shipping_price", reader)
        9 -> taxRate = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taxRate",
            "tax_rate", reader)
        10 -> tax = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tax", "tax",
            reader)
        11 -> taxInclusivePrice = floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("taxInclusivePrice", "tax_inclusive_price", reader)
        12 -> useCoupon = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("useCoupon",
            "use_coupon", reader)
        13 -> couponTotalPrice = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("couponTotalPrice", "coupon_total_price", reader)
        14 -> details = listOfPriceInfoDetailAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("details", "details", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes a nested object or array, so an extra key like "note": {"a":
          // 1} is dropped without error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every key is required. The first absent one, in the order listed below, throws with both its
    // Kotlin and JSON names. For example, an object that lacks only tax_rate fails on taxRate even
    // though every other field parsed.
    return GlobalPriceInfo(
        currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode",
            "currency_code", reader),
        totalPrice = totalPrice ?: throw Util.missingProperty("totalPrice", "total_price", reader),
        totalCount = totalCount ?: throw Util.missingProperty("totalCount", "total_count", reader),
        itemPrice = itemPrice ?: throw Util.missingProperty("itemPrice", "item_price", reader),
        shippingPrice = shippingPrice ?: throw Util.missingProperty("shippingPrice",
            "shipping_price", reader),
        unitShippingPrice = unitShippingPrice ?: throw Util.missingProperty("unitShippingPrice",
            "unit_shipping_price", reader),
        campaignTotalPrice = campaignTotalPrice ?: throw Util.missingProperty("campaignTotalPrice",
            "campaign_total_price", reader),
        campaignItemPrice = campaignItemPrice ?: throw Util.missingProperty("campaignItemPrice",
            "campaign_item_price", reader),
        campaignShippingPrice = campaignShippingPrice ?:
            throw Util.missingProperty("campaignShippingPrice", "campaign_shipping_price", reader),
        taxRate = taxRate ?: throw Util.missingProperty("taxRate", "tax_rate", reader),
        tax = tax ?: throw Util.missingProperty("tax", "tax", reader),
        taxInclusivePrice = taxInclusivePrice ?: throw Util.missingProperty("taxInclusivePrice",
            "tax_inclusive_price", reader),
        useCoupon = useCoupon ?: throw Util.missingProperty("useCoupon", "use_coupon", reader),
        couponTotalPrice = couponTotalPrice ?: throw Util.missingProperty("couponTotalPrice",
            "coupon_total_price", reader),
        details = details ?: throw Util.missingProperty("details", "details", reader)
    )
  }

  /**
   * Only non-null input is accepted. A null value throws, and a caller that must write JSON null
   * needs the nullSafe() wrapper named in the message.
   */
  override fun toJson(writer: JsonWriter, value_: GlobalPriceInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All fifteen keys are written every time, in the same order as options, so each object
    // written here carries every key that fromJson requires.
    writer.beginObject()
    writer.name("currency_code")
    stringAdapter.toJson(writer, value_.currencyCode)
    writer.name("total_price")
    floatAdapter.toJson(writer, value_.totalPrice)
    writer.name("total_count")
    intAdapter.toJson(writer, value_.totalCount)
    writer.name("item_price")
    floatAdapter.toJson(writer, value_.itemPrice)
    writer.name("shipping_price")
    floatAdapter.toJson(writer, value_.shippingPrice)
    writer.name("unit_shipping_price")
    floatAdapter.toJson(writer, value_.unitShippingPrice)
    writer.name("campaign_total_price")
    floatAdapter.toJson(writer, value_.campaignTotalPrice)
    writer.name("campaign_item_price")
    floatAdapter.toJson(writer, value_.campaignItemPrice)
    writer.name("campaign_shipping_price")
    floatAdapter.toJson(writer, value_.campaignShippingPrice)
    writer.name("tax_rate")
    floatAdapter.toJson(writer, value_.taxRate)
    writer.name("tax")
    floatAdapter.toJson(writer, value_.tax)
    writer.name("tax_inclusive_price")
    floatAdapter.toJson(writer, value_.taxInclusivePrice)
    writer.name("use_coupon")
    booleanAdapter.toJson(writer, value_.useCoupon)
    writer.name("coupon_total_price")
    intAdapter.toJson(writer, value_.couponTotalPrice)
    writer.name("details")
    listOfPriceInfoDetailAdapter.toJson(writer, value_.details)
    writer.endObject()
  }
}
