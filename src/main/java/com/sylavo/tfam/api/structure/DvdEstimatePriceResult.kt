/*
 * Carries a currency code, a DvdPriceOverview and a list of DvdPriceDetail, which can be read from
 * JSON by key and passed as a Parcelable. The nested objects are written inline by their own
 * writeToParcel and read back through their creators, so both sides must handle the fields in the
 * same order.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter=true)
data class DvdEstimatePriceResult(
    @Json(name = "currency_code")
    val currencyCode: String,

    @Json(name = "price_overview")
    val priceOverview: DvdPriceOverview,

    @Json(name = "price_details")
    val priceDetails: List<DvdPriceDetail>
) : Parcelable  {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currencyCode)
        // The overview is written inline instead of with writeParcelable, so no class name is
        // stored and the reader must know the type in advance.
        priceOverview.writeToParcel(parcel, flags)
        // The size prefix tells the reader how many entries follow. An empty list writes 0 and
        // reads back as an empty ArrayList, while two entries write 2 followed by the two records.
        parcel.writeInt(priceDetails.size)
        priceDetails.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DvdEstimatePriceResult> {
        override fun createFromParcel(parcel: Parcel): DvdEstimatePriceResult {
            return DvdEstimatePriceResult(
                parcel.readString()!!,
                parcelableCreator<DvdPriceOverview>().createFromParcel(parcel),
                ArrayList<DvdPriceDetail>().apply {
                    // The count must be read right after the overview, matching the write order.
                    // Otherwise the detail records would be read from the wrong position in the
                    // parcel.
                    val count = parcel.readInt()
                    for (i in 0 until count) {
                        add(parcelableCreator<DvdPriceDetail>().createFromParcel(parcel))
                    }
                })
        }

        override fun newArray(size: Int): Array<DvdEstimatePriceResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DvdEstimatePriceResult> = Creator()
    }


}
