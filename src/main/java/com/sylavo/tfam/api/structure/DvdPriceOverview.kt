/*
 * Summarises pricing as a trial and a regular price, trial and regular product totals, and
 * postage. All are Doubles under snake_case JSON keys and parcelable between Android components.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class DvdPriceOverview(
    @Json(name = "trial_price")   val trialPrice: Double,
    @Json(name = "price")   val price: Double,
    @Json(name = "trial_total_product_price")   val trialTotalProductPrice: Double,
    @Json(name = "total_product_price")   val totalProductPrice: Double,
    @Json(name = "postage")   val postage: Double
) : Parcelable
