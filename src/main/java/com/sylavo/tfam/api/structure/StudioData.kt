/*
 * Models a JSON payload whose single event_user object holds a user id, an event id and a list of
 * photos, each with an id, a full URL and a thumbnail URL. Moshi maps the snake_case keys onto
 * these properties. EventUser and Photo also implement Parcelable by hand so they can travel
 * inside Android Parcels. EventUser writes its two ints, then the photo count, then each photo
 * inline through Photo's own writeToParcel, and its Creator reads them back in exactly that order.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StudioData(
    @Json(name = "event_user")
    val eventUser: EventUser
) {
    @JsonClass(generateAdapter = true)
    data class EventUser(
        @Json(name = "id")
        val id: Int,
        @Json(name = "event_id")
        val eventId: Int,
        @Json(name = "photos")
        val photos: List<Photo>
    ) : Parcelable {
        @JsonClass(generateAdapter = true)
        data class Photo(
            @Json(name = "id")
            val id: Int,
            @Json(name = "url")
            val url: String,
            @Json(name = "thumbnail_url")
            val thumbnailUrl: String
        ) : Parcelable {
            class Creator : Parcelable.Creator<Photo> {
                /**
                 * Reads the fields in the same order writeToParcel writes them: id, then url, then
                 * thumbnailUrl. The !! throws if a string slot held null.
                 */
                override fun createFromParcel(source: Parcel): Photo = Photo(
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!
                )
                override fun newArray(size: Int): Array<out Photo?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<Photo> = Creator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(id)
                dest.writeString(url)
                dest.writeString(thumbnailUrl)
            }
        }

        class Creator : Parcelable.Creator<EventUser> {
            override fun createFromParcel(source: Parcel): EventUser {
                // The count is read before the photos so the loop knows how many records follow; a
                // count of 2, for example, consumes two int-string-string groups.
                val id = source.readInt(); val eventId = source.readInt(); val size = source.readInt()
                val photos = ArrayList<Photo>(size); repeat(size) { photos += Photo.CREATOR.createFromParcel(source) }
                return EventUser(id, eventId, photos)
            }
            override fun newArray(size: Int): Array<out EventUser?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<EventUser> = Creator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeInt(eventId)
            dest.writeInt(photos.size)
            photos.forEach { it.writeToParcel(dest, flags) }
        }
    }
}
