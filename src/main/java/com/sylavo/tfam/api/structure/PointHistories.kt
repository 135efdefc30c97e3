/*
 * Models a point history response: a list of entries, each holding points, a description and a
 * reg_date value, mapped to JSON keys and passable as a Parcel.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class PointHistories(
    @Json(name = "histories") val histories: List<Item>
) : Parcelable {

    @JsonClass(generateAdapter = true)
    @Parcelize
    data class Item (
        @Json(name = "points") val points: Int,
        @Json(name = "description") val description: String,
        @Json(name = "reg_date") val regDate: Long
    ) : Parcelable
}
