/*
 * Holds a price estimate from JSON and lets it travel in an Android Parcel: a currency, a shipping
 * country and nested totals, line details, coupons and points. Each Parcelable type writes its
 * fields in a fixed order, and its CREATOR reads them back in that same order. Nested objects are
 * written inline by their own writeToParcel and rebuilt by their own createFromParcel. Lists go
 * out as a count followed by each element, and nullable numbers as a 0/1 flag followed by the
 * value when present. Changing the order on one side only corrupts every field read after it.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductsEstimate(
    @Json(name = "currency_code") val currencyCode: String,
    @Json(name = "shipping_country") val shippingCountry: String,
    @Json(name = "estimates") val estimates: Estimates
): Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes the two strings and then the nested Estimates inline, so createFromParcel must read
     * them in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(currencyCode)
        out.writeString(shippingCountry)
        estimates.writeToParcel(out, flags)
    }

    companion object CREATOR: Parcelable.Creator<ProductsEstimate> {

        /**
         * The !! relies on both strings having been written non-null, which holds for a parcel
         * produced by writeToParcel because both fields are non-null String.
         */
        override fun createFromParcel(parcel: Parcel): ProductsEstimate {
            return ProductsEstimate(
                parcel.readString()!!,
                parcel.readString()!!,
                Estimates.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ProductsEstimate?> = arrayOfNulls(size)
    }


    @JsonClass(generateAdapter = true)
    data class Estimates(
        @Json(name = "total_without_tax") val totalWithoutTax: Double,
        @Json(name = "total_with_tax") val totalWithTax: Double,
        @Json(name = "total_product_price") val totalProductPrice: Double,
        @Json(name = "total_postage") val totalPostage: Double,
        @Json(name = "details") val details: List<Detail>,
        @Json(name = "general_order_coupons") val generalOrderCoupons: List<OrderCoupons.GeneralOrderCoupon>,
        val points: Points
    ): Parcelable {

        override fun describeContents(): Int = 0

        /**
         * The layout is four doubles, the details count and each detail, then the coupon count and
         * each coupon, then points. For example, two details and no coupons give the four doubles,
         * 2, detail, detail, 0 and then points.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(totalWithoutTax)
            out.writeDouble(totalWithTax)
            out.writeDouble(totalProductPrice)
            out.writeDouble(totalPostage)

            val detailsLength = details.size
            out.writeInt(detailsLength)
            details.forEach {
                it.writeToParcel(out, flags)
            }

            val generalOrderCouponsLength = generalOrderCoupons.size
            out.writeInt(generalOrderCouponsLength)
            generalOrderCoupons.forEach {
                it.writeToParcel(out, flags)
            }

            points.writeToParcel(out, flags)
        }

        companion object CREATOR: Parcelable.Creator<Estimates> {

            /**
             * Each readInt here is the count written before its list and serves as the repeat
             * count. A count of 0 yields an empty list and reads nothing more for that list.
             */
            override fun createFromParcel(parcel: Parcel): Estimates {
                return Estimates(
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    buildList {
                        repeat(parcel.readInt()) {
                            add(Detail.createFromParcel(parcel))
                        }
                    },
                    buildList {
                        repeat(parcel.readInt()) {
                            add(OrderCoupons.GeneralOrderCoupon.CREATOR.createFromParcel(parcel))
                        }
                    },
                    Points.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Estimates?> = arrayOfNulls(size)
        }


        @JsonClass(generateAdapter = true)
        data class Detail(
            @Json(name = "name") val name: String,
            @Json(name = "unit_price") val unitPrice: Double?,
            @Json(name = "count") val count: Int?,
            @Json(name = "price") val price: Double
        ): Parcelable {

            override fun describeContents(): Int = 0

            /**
             * Each nullable number is preceded by an int flag, 0 for null and 1 for present,
             * because writeDouble and writeInt take primitives with no null marker. For example,
             * unitPrice null and count 3 writes name, 0, 1, 3 and then price.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(name)

                if (unitPrice == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeDouble(unitPrice)
                }

                if (count == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(count)
                }

                out.writeDouble(price)
            }

            companion object CREATOR: Parcelable.Creator<Detail> {

                override fun createFromParcel(parcel: Parcel): Detail {
                    // Each flag is read first, and the value is read only when the flag is
                    // nonzero, which keeps the reads aligned with what writeToParcel wrote.
                    return Detail(
                        parcel.readString()!!,
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readDouble()
                    )
                }

                override fun newArray(size: Int): Array<Detail?> = arrayOfNulls(size)
            }
        }


        @JsonClass(generateAdapter = true)
        data class Points(
            val balance: Int,
            @Json(name = "applied_amount") val appliedAmount: Int
        ): Parcelable {

            override fun describeContents(): Int = 0

            /**
             * Writes balance and then appliedAmount, and createFromParcel reads them back in that
             * order.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(balance)
                out.writeInt(appliedAmount)
            }

            companion object CREATOR: Parcelable.Creator<Points> {

                override fun createFromParcel(parcel: Parcel): Points {
                    return Points(
                        parcel.readInt(),
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Points?> = arrayOfNulls(size)
            }
        }
    }
}
