/*
 * Holds a list of order history entries that Moshi can read from JSON and that can be passed
 * through an Android Parcel. Each class writes its fields to the parcel in a fixed order, and its
 * Creator reads them back in that same order, so the two sides must change together. The outer
 * list is flattened as a count followed by each entry's fields in sequence.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderHistories(
    @Json(name = "order_histories")
    val orderHistories: List<Items>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many entries to read back. For
        // example, two items are written as 2, then item one's six fields, then item two's six
        // fields.
        dest.writeInt(this.orderHistories.size)
        this.orderHistories.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    @JsonClass(generateAdapter = true)
    data class Items (

        @Json(name = "order_id")
        val orderId: Int,
        @Json(name = "total_with_tax")
        val totalWithTax: Double,
        @Json(name = "currency_code")
        val currencyCode: String,
        @Json(name = "status")
        val status: Int,
        @Json(name = "order_date")
        val orderDate: Int,
        @Json(name = "product_name")
        val productName: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The six values are written in this order, and createFromParcel below reads them in the
         * same order, because Parcel data carries no field names.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(this.orderId)
            dest.writeDouble(this.totalWithTax)
            dest.writeString(this.currencyCode)
            dest.writeInt(this.status)
            dest.writeInt(this.orderDate)
            dest.writeString(this.productName)
        }

        class Creator : Parcelable.Creator<Items> {
            override fun createFromParcel(source: Parcel): Items {
                val orderId = source.readInt()
                val totalWithTax = source.readDouble()
                // readString can return null; the !! below turns that into an exception instead of
                // a null String field.
                val currencyCode = source.readString()
                val status = source.readInt()
                val orderDate = source.readInt()
                val productName = source.readString()
                return Items(
                    orderId,
                    totalWithTax,
                    currencyCode!!,
                    status,
                    orderDate,
                    productName!!
                )
            }

            override fun newArray(size: Int): Array<Items?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism
             * looks up by that name.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Items> = Creator()
        }
    }

    class Creator : Parcelable.Creator<OrderHistories> {
        override fun createFromParcel(source: Parcel): OrderHistories {
            val size = source.readInt()
            // Capacity is preset to the count that was read. The loop relies on each Items read
            // consuming exactly the values that one writeToParcel produced.
            val orderHistories = ArrayList<Items>(size)
            for (i in 0 until size) {
                orderHistories.add(Items.CREATOR.createFromParcel(source))
            }
            return OrderHistories(
                orderHistories
            )
        }

        override fun newArray(size: Int): Array<OrderHistories?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderHistories> = Creator()
    }
}
