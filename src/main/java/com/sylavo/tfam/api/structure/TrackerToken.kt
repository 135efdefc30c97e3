/*
 * Wraps a single tracker_token string so that Moshi can read it from JSON and it can also be
 * carried in an Android Parcel as one string.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackerToken(@Json(name = "tracker_token") val trackerToken: String) : Parcelable {
    class Creator : Parcelable.Creator<TrackerToken> {
        /**
         * Reads the one string that writeToParcel writes; the !! throws if that slot held null.
         */
        override fun createFromParcel(source: Parcel): TrackerToken = TrackerToken(source.readString()!!)
        override fun newArray(size: Int): Array<out TrackerToken?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TrackerToken> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(trackerToken)
    }
}
