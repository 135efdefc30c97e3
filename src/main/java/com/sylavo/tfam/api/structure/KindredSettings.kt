/*
 * Holds one nested settings object and makes both levels Parcelable, with Moshi mapping them to
 * JSON through the @JsonClass annotation. The outer class writes no data of its own: it hands the
 * parcel to the inner values object, and its Creator rebuilds the object by calling the inner
 * CREATOR on the same parcel. The inner class writes two ints and reads them back in the same
 * order, which keeps both sides of the parcel in step.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KindredSettings(
    @Json(name = "setting")
    val setting: KindredSettingsValues
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Whatever KindredSettingsValues writes here is the entire parcel content of this object.
        setting.writeToParcel(out, flags)
    }

    class Creator : Parcelable.Creator<KindredSettings> {
        override fun createFromParcel(`in`: Parcel): KindredSettings {
            return KindredSettings(
                KindredSettingsValues.CREATOR.createFromParcel(`in`)
            )
        }

        override fun newArray(size: Int): Array<KindredSettings?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KindredSettings> = Creator()
    }

    @JsonClass(generateAdapter = true)
    data class KindredSettingsValues(
        @Json(name = "send_media_view_history")
        val sendMediaViewHistory:Int,
        @Json(name = "user_id")
        val userId:Int
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order is sendMediaViewHistory and then userId, and createFromParcel reads in that
         * same order; swapping either side would silently exchange the two values.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(sendMediaViewHistory)
            out.writeInt(userId)
        }

        class Creator : Parcelable.Creator<KindredSettingsValues> {
            override fun createFromParcel(`in`: Parcel): KindredSettingsValues {
                // The first readInt fills sendMediaViewHistory and the second fills userId,
                // matching the constructor's parameter order.
                return KindredSettingsValues(
                    `in`.readInt(),
                    `in`.readInt()
                )
            }

            override fun newArray(size: Int): Array<KindredSettingsValues?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<KindredSettingsValues> = Creator()
        }
    }
}
