package com.sylavo.tfam.api.structure

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * SessionHash
 *
 * This data model represents the session hash.
 *
 * @property sessionHash String the actual session hash value
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class SessionHash(
    @Json(name = "session_hash") val sessionHash: String
) : Parcelable
