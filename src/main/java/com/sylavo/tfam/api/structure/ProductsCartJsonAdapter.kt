/*
 * Converts ProductsCart to and from JSON by walking the object by hand, and hands each list field
 * to a Moshi list adapter built once in the constructor. fromJson accepts the keys in any order,
 * keeps the last value when a key repeats, and skips unknown keys. It builds the cart only after
 * the closing brace, and throws if a key is missing or its value is null. toJson always writes
 * both keys in a fixed order and rejects a null cart.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.OrderCoupons.GeneralOrderCoupon

public class ProductsCartJsonAdapter(moshi: Moshi) : JsonAdapter<ProductsCart>() {
  /**
   * The capacity of 34 equals the length of the built text: 21 characters of prefix, 12 for the
   * class name and 1 for the closing bracket.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ProductsCart").append(')')
  }

  /**
   * selectName returns 0 or 1 according to the order of the names here, and the when branches
   * below depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cart_items", "general_order_coupons")

  private val listOfCartItemAdapter: JsonAdapter<List<ProductsCart.CartItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ProductsCart.CartItem::class.java), emptySet(), "cartItems")

  private val listOfGeneralOrderCouponAdapter: JsonAdapter<List<GeneralOrderCoupon>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GeneralOrderCoupon::class.java),
      emptySet(), "generalOrderCoupons")

  public override fun fromJson(reader: JsonReader): ProductsCart {
    var cartItems: List<ProductsCart.CartItem>? = null
    var generalOrderCoupons: List<GeneralOrderCoupon>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for this list throws at once. A key that never appears is caught separately,
        // after the loop.
        0 -> cartItems = listOfCartItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cartItems", "cart_items", reader)
        1 -> generalOrderCoupons = listOfGeneralOrderCouponAdapter.fromJson(reader) ?: throw Util.unexpectedNull("generalOrderCoupons", "general_order_coupons", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both checks run after endObject, so a missing key is reported only once the whole object has
    // been consumed.
    return ProductsCart(
        cartItems = cartItems ?: throw Util.missingProperty("cartItems", "cart_items", reader),
        generalOrderCoupons = generalOrderCoupons ?:
            throw Util.missingProperty("generalOrderCoupons", "general_order_coupons", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ProductsCart?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cart_items")
    listOfCartItemAdapter.toJson(writer, value_.cartItems)
    writer.name("general_order_coupons")
    listOfGeneralOrderCouponAdapter.toJson(writer, value_.generalOrderCoupons)
    writer.endObject()
  }
}
