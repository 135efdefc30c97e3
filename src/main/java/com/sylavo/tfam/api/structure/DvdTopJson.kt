/*
 * DvdTopJson holds six sections of one record, each under the JSON key given by its @Json name,
 * and Moshi is told to build its adapter. It implements Parcelable by hand. writeToParcel writes
 * the six sections one after another, and Creator reads them back in the same sequence.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DvdTopJson(
    @Json(name = "video") val dvdVideoJson: DvdVideoJson,
    @Json(name = "photo") val dvdPhotoJson: DvdPhotoJson,
    @Json(name = "contents") val dvdContentsJson: DvdContentsJson,
    @Json(name = "contract") val dvdOrderJson: DvdOrderJson,
    @Json(name = "payment") val dvdPayment: DvdPayment,
    @Json(name = "dvd_jacket") val dvdJacket: DvdJacket,
): Parcelable {
    /**
     * A Parcel carries no field names, so these reads must stay in exactly the order writeToParcel
     * uses; swapping one side alone makes each section read another's bytes.
     */
    class Creator : Parcelable.Creator<DvdTopJson> {
        override fun createFromParcel(p: Parcel) = DvdTopJson(
            DvdVideoJson.CREATOR.createFromParcel(p),
            DvdPhotoJson.CREATOR.createFromParcel(p),
            DvdContentsJson.CREATOR.createFromParcel(p),
            DvdOrderJson.CREATOR.createFromParcel(p),
            DvdPayment.CREATOR.createFromParcel(p),
            parcelableCreator<DvdJacket>().createFromParcel(p)
        )
        /**
         * newArray returns an array of nulls, which Parcelable.Creator requires for typed arrays.
         */
        override fun newArray(size: Int): Array<DvdTopJson?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DvdTopJson> = Creator()
    }

    override fun describeContents(): Int = 0
    /**
     * Each section writes itself directly with no null marker, which matches the non-null
     * properties and the unconditional reads in Creator.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        dvdVideoJson.writeToParcel(out, flags)
        dvdPhotoJson.writeToParcel(out, flags)
        dvdContentsJson.writeToParcel(out, flags)
        dvdOrderJson.writeToParcel(out, flags)
        dvdPayment.writeToParcel(out, flags)
        dvdJacket.writeToParcel(out, flags)
    }
}
