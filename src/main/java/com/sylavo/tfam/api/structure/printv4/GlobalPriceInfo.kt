/*
 * Holds a price summary read from JSON: totals, item and shipping amounts, campaign amounts, tax,
 * coupon use and a list of detail entries, each mapped from a snake_case key.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi code generation builds the adapter for this class. Every
 * property is non-null and has no default, so each listed key must be present and non-null when
 * reading.
 */
@JsonClass(generateAdapter = true)
data class GlobalPriceInfo(
    @Json(name = "currency_code")
    val currencyCode: String,
    @Json(name = "total_price")
    val totalPrice: Float,
    @Json(name = "total_count")
    val totalCount: Int,
    @Json(name = "item_price")
    val itemPrice: Float,
    @Json(name = "shipping_price")
    val shippingPrice: Float,
    @Json(name = "unit_shipping_price")
    val unitShippingPrice: Float,
    @Json(name = "campaign_total_price")
    val campaignTotalPrice: Float,
    @Json(name = "campaign_item_price")
    val campaignItemPrice: Float,
    @Json(name = "campaign_shipping_price")
    val campaignShippingPrice: Float,
    @Json(name = "tax_rate")
    val taxRate: Float,
    @Json(name = "tax")
    val tax: Float,
    @Json(name = "tax_inclusive_price")
    val taxInclusivePrice: Float,
    @Json(name = "use_coupon")
    val useCoupon: Boolean,
    @Json(name = "coupon_total_price")
    val couponTotalPrice: Int,
    @Json(name = "details")
    val details: List<PriceInfoDetail>
)
