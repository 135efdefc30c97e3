/*
 * Outcome of a payment post: a required success flag, an optional message and an optional URL.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentPostResult(
    val result: Boolean,
    val msg: String?,
    val url: String?,
)
