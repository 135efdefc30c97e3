/*
 * Describes one contract: trial flag, product name, addresses, price overview, price details and
 * currency code. The fields are mapped from JSON by key and flattened into an Android Parcel by
 * hand. writeToParcel and createFromParcel must walk the fields in the same order. Each list is
 * written as its size followed by its elements. Nested objects are written through their own
 * writeToParcel, so the reader must call the matching creator directly.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class DvdContract(
    @Json(name = "is_trial")
    val isTrial: Boolean,
    @Json(name = "product_name")
    val productName: String,
    @Json(name = "contract_addresses")
    val contractAddresses: List<Address>,
    @Json(name = "price_overview")
    val priceOverview: DvdPriceOverview,
    @Json(name = "price_details")
    val priceDetails: List<DvdPriceDetail>,
    @Json(name = "currency_code")
    val currencyCode: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The Boolean is stored as an int, and the reader treats any nonzero value as true.
        out.writeInt(if (isTrial) 1 else 0)
        out.writeString(productName)
        out.writeInt(contractAddresses.size)
        for (i in contractAddresses) {
            // No class name or null marker is written for each element, which is why the reader
            // calls Address.CREATOR instead of readParcelable.
            i.writeToParcel(out, flags)
        }
        priceOverview.writeToParcel(out, flags)
        out.writeInt(priceDetails.size)
        for (i in priceDetails) {
            i.writeToParcel(out, flags)
        }
        out.writeString(currencyCode)
    }

    companion object CREATOR : Parcelable.Creator<DvdContract> {
        override fun createFromParcel(parcel: Parcel): DvdContract {
            val is_trial = parcel.readInt() != 0
            val product_name = parcel.readString()!!
            // This count tells how many Address records follow; for example, 2 means two Address
            // payloads placed back to back.
            val contract_addresses_size = parcel.readInt()
            val contract_addresses = ArrayList<Address>(contract_addresses_size).also {
                for (x in 0 until contract_addresses_size) {
                    it.add(x, Address.CREATOR.createFromParcel(parcel))
                }
            }
            val price_overview = parcelableCreator<DvdPriceOverview>().createFromParcel(parcel)
            val price_details_size = parcel.readInt()
            val price_details = ArrayList<DvdPriceDetail>(price_details_size).also {
                for (x in 0 until price_details_size) {
                    it.add(x, parcelableCreator<DvdPriceDetail>().createFromParcel(parcel))
                }
            }
            // currencyCode is read last because writeToParcel writes it last.
            return DvdContract(is_trial, product_name, contract_addresses, price_overview, price_details, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DvdContract?> = arrayOfNulls(size)
    }
}
