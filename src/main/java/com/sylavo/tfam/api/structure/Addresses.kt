/*
 * Holds a list of Address values, readable from JSON and parcelable.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Addresses(
	val addresses: List<Address>
) : Parcelable
