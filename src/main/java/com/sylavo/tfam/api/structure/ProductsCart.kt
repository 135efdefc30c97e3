/*
 * Describes the cart payload as immutable Moshi data classes. A cart holds its item list and its
 * order-level coupons. Each item holds one product, a quantity and a list of title/value
 * attributes. Each @Json name maps a snake_case JSON key onto a camelCase property. Every property
 * is non-null and has no default, so JSON that lacks a key, or has null for one, fails to parse
 * instead of producing a partial object.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductsCart(
        @Json(name = "cart_items")
        val cartItems: List<CartItem>,
        @Json(name = "general_order_coupons")
        val generalOrderCoupons: List<OrderCoupons.GeneralOrderCoupon>
) {
    /**
     * One line of the cart. quantity is a plain Int with no range check here. cartItemId is a
     * String, while Product.productId is an Int.
     */
    @JsonClass(generateAdapter = true)
    data class CartItem(
            @Json(name = "product")
            val product: Product,
            @Json(name = "cart_item_id")
            val cartItemId: String,
            @Json(name = "quantity")
            val quantity: Int,
            @Json(name = "attributes")
            val attributes: List<Attribute>
    ) {
        @JsonClass(generateAdapter = true)
        data class Product(
                @Json(name = "product_id")
                val productId: Int,
                @Json(name = "thumbnail_url")
                val thumbnailUrl: String,
                @Json(name = "information_url")
                val informationUrl: String,
                @Json(name = "name")
                val name: String,
                @Json(name = "description")
                val description: String,
                @Json(name = "price")
                val price: Double,
                @Json(name = "currency_code")
                val currencyCode: String,
                @Json(name = "country_code")
                val countryCode: String,
                @Json(name = "postage")
                val postage: Double
        )
    }

    /**
     * Attribute is nested in ProductsCart rather than in CartItem, though CartItem is its only
     * user here.
     */
    @JsonClass(generateAdapter = true)
    data class Attribute(
        @Json(name = "title")
        val title: String,
        @Json(name = "value")
        val value: String
    )
}
