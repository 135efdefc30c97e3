/*
 * Holds the result of applying points: a session hash, the balance and the applied amount,
 * readable from JSON and parcelable.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class PointsApply(
    @Json(name = "session_hash") val sessionHash: String,
    val balance: Int,
    @Json(name = "applied_amount") val appliedAmount: Int
) : Parcelable
