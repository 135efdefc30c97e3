/*
 * Describes one priced line (a name, a unit price, an integer quantity and an amount) bound to
 * snake_case JSON keys and parcelable between Android components.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class DvdPriceItem(
    @Json(name = "item_name")   val itemName: String,
    @Json(name = "unit_price")   val unitPrice: Double,
    @Json(name = "quantity")   val quantity: Int,
    @Json(name = "amount")   val amount: Double
) : Parcelable
