/*
 * Models an order coupon response made of one general coupon and a session hash, with JSON field
 * names mapped by Moshi annotations. The coupon and its discount price also implement Android's
 * Parcelable by hand, so they can be written to a Parcel and rebuilt from it. A coupon writes its
 * price inline inside its own parcel data. Reading calls the price's CREATOR at the same point, so
 * both sides must keep the same field sequence.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderCoupons(
    @Json(name = "general_order_coupon") val generalOrderCoupon: GeneralOrderCoupon,
    @Json(name = "session_hash") val sessionHash: String
) {
    @JsonClass(generateAdapter = true)
    data class GeneralOrderCoupon(
        @Json(name = "coupon_code") val couponCode: String,
        @Json(name = "discount_price") val discountPrice: DiscountPrice,
        @Json(name = "expire_date") val expireDate: Int,
        @Json(name = "general_order_coupon_id") val generalOrderCouponId: Int,
        @Json(name = "is_active") val isActive: Int,
        val name: String,
        @Json(name = "reg_date") val regDate: Int,
        @Json(name = "update_date") val updateDate: Int
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Write order must match the argument order read in createFromParcel, and swapping two Int
         * writes would silently swap those values on read.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(couponCode)
            // The price is written without a class name or null marker, so the reader calls
            // DiscountPrice.CREATOR directly rather than a generic parcelable read.
            discountPrice.writeToParcel(out, flags)
            out.writeInt(expireDate)
            out.writeInt(generalOrderCouponId)
            out.writeInt(isActive)
            out.writeString(name)
            out.writeInt(regDate)
            out.writeInt(updateDate)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a plain static field, which is where Android's
             * Parcelable lookup expects to find it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<GeneralOrderCoupon> = Creator()
        }

        class Creator : Parcelable.Creator<GeneralOrderCoupon> {
            override fun createFromParcel(parcel: Parcel): GeneralOrderCoupon {
                // readString()!! throws a NullPointerException if a null string was stored, which
                // keeps couponCode and name non-null.
                return GeneralOrderCoupon(
                    parcel.readString()!!,
                    DiscountPrice.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<GeneralOrderCoupon?> {
                return arrayOfNulls(size)
            }
        }
    }

    @JsonClass(generateAdapter = true)
    data class DiscountPrice(
        @Json(name = "currency_code") val currencyCode: String,
        val value: Int
    ) : Parcelable {
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(currencyCode)
            out.writeInt(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DiscountPrice> = Creator()
        }

        class Creator : Parcelable.Creator<DiscountPrice> {
            override fun createFromParcel(parcel: Parcel): DiscountPrice {
                return DiscountPrice(
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<DiscountPrice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
