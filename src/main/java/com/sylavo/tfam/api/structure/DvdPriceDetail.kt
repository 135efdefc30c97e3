/*
 * Carries a price breakdown (a description, its DvdPriceItem lines, tax and total) mapped to
 * snake_case JSON keys and parcelable between Android components.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class DvdPriceDetail(
    @Json(name = "description")   val description: String,
    @Json(name = "item_list")   val itemList: List<DvdPriceItem>,
    @Json(name = "tax")       val tax: Double,
    @Json(name = "total_amount")       val totalAmount: Double
) : Parcelable
