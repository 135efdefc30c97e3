/*
 * Holds a price estimate response: currency, language, shipping country, reward points and a list
 * of estimates, each with totals and itemized detail lines. The Moshi annotations map the
 * snake_case JSON keys onto these properties, and the adapters in the other files read and write
 * them. For Android parcelling, each class writes its fields in a fixed order, and its CREATOR
 * reads them back in that same order. Nested lists are written as a count followed by each
 * element's own parcel form, so any change to field order on one side must be matched on the
 * other.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PackagesEstimateV4(
        @Json(name = "currency_code")
        val currencyCode: String,
        @Json(name = "device_lang")
        val deviceLang: String,
        @Json(name = "shipping_country")
        val shippingCountry: String,
        @Json(name = "reward_points")
        val rewardPoints: Int,
        @Json(name = "estimates")
        val estimates: List<Estimate>
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Parent fields come first, then the estimate count, then each Estimate inline, and CREATOR
     * relies on exactly this sequence. For two estimates the parcel holds three strings, the
     * points int, the int 2, then two Estimate records.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(currencyCode)
        writeString(deviceLang)
        writeString(shippingCountry)
        writeInt(rewardPoints)
        writeInt(estimates.size)
        estimates.forEach { it.writeToParcel(out, flags) }
    }

    @JsonClass(generateAdapter = true)
    data class Estimate(
            @Json(name = "total_with_tax")
            val totalWithTax: Double,
            @Json(name = "total_without_tax")
            val totalWithoutTax: Double,
            @Json(name = "coupon_total_price")
            val couponTotalPrice: Double,
            @Json(name = "details")
            val details: List<EstimateDetail>
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Writes the three totals, then details.size and each detail; Estimate.CREATOR reads them
         * back in the same order, so reordering either side corrupts every later field.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeDouble(totalWithTax)
            writeDouble(totalWithoutTax)
            writeDouble(couponTotalPrice)
            writeInt(details.size)
            details.forEach { it.writeToParcel(out, flags) }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Estimate> {
                override fun createFromParcel(source: Parcel) = Estimate(
                        totalWithTax = source.readDouble(),
                        totalWithoutTax = source.readDouble(),
                        couponTotalPrice = source.readDouble(),
                        details = mutableListOf<EstimateDetail>().apply {
                            // The count read here is the one written by writeToParcel; zero yields
                            // an empty list, and each pass consumes one EstimateDetail record from
                            // the current parcel position.
                            repeat(source.readInt()) {
                                add(EstimateDetail.CREATOR.createFromParcel(source))
                            }
                        })

                override fun newArray(size: Int): Array<out Estimate?> = arrayOfNulls(size)

            }
        }

    }

    @JsonClass(generateAdapter = true)
    data class EstimateDetail(
            @Json(name = "name")
            val name: String,
            @Json(name = "unit_price")
            val unitPrice: Double?,
            @Json(name = "price")
            val price: Double?,
            @Json(name = "count")
            val count: Int?
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Each nullable field is written as an int flag, followed by the value only when present:
         * a unitPrice of 2.5 becomes 1 then 2.5, while null becomes a lone 0. The reader checks
         * that flag first, so no value is read for a missing field.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(name)
            if (unitPrice == null) writeInt(0)
            else {
                writeInt(1)
                writeDouble(unitPrice)
            }
            if (price == null) writeInt(0) else {
                writeInt(1)
                writeDouble(price)
            }
            if (count == null) writeInt(0) else {
                writeInt(1)
                writeInt(count)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<EstimateDetail> {
                // Arguments are evaluated in the order written, which must match writeToParcel:
                // name, then each flag and its optional value. A null name string in the parcel
                // makes the !! throw.
                override fun createFromParcel(source: Parcel) = EstimateDetail(
                        name = source.readString()!!,
                        unitPrice = if (source.readInt() == 0) null else source.readDouble(),
                        price = if (source.readInt() == 0) null else source.readDouble(),
                        count = if (source.readInt() == 0) null else source.readInt())

                override fun newArray(size: Int): Array<out EstimateDetail?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PackagesEstimateV4> {
            // Reads back what writeToParcel wrote; a null string for any of the three text fields
            // throws through !!, and the estimate list is rebuilt from the stored count.
            override fun createFromParcel(source: Parcel) = PackagesEstimateV4(
                    currencyCode = source.readString()!!,
                    deviceLang = source.readString()!!,
                    shippingCountry = source.readString()!!,
                    rewardPoints = source.readInt(),
                    estimates = mutableListOf<Estimate>().apply {
                        repeat(source.readInt()) {
                            add(Estimate.CREATOR.createFromParcel(source))
                        }
                    })

            override fun newArray(size: Int): Array<out PackagesEstimateV4?> = arrayOfNulls(size)
        }
    }
}
