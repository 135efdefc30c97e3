/*
 * Models a JSON object whose "events" array holds items with an id, a title and two links; both
 * types are Parcelable so they can pass through Android Bundles.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class EventsJson(
    @Json(name = "events")
    val events: List<Event>
) : Parcelable {
    /**
     * Every field is non-null, so all four keys must be present when parsing.
     */
    @JsonClass(generateAdapter = true)
    @Parcelize
    data class Event(
        @Json(name = "id")
        val id: Int,
        @Json(name = "title")
        val title: String,
        @Json(name = "thumbnail_url")
        val thumbnailUrl: String,
        @Json(name = "content_url")
        val contentUrl: String
    ) : Parcelable
}
