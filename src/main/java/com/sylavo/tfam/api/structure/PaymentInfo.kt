/*
 * Pairs an optional customer with integer payment type and status codes, read from snake_case JSON
 * keys and parcelable on Android.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class PaymentInfo(
    val customer: PaymentCustomer?,

    @Json(name = "payment_type")
    val paymentType: Int,

    @Json(name = "payment_status")
    val paymentStatus: Int,
) : Parcelable {
}
