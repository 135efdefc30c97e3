/*
 * Models a shipping estimate: a currency code, a shipping country and a list of estimates. Each
 * estimate holds packages with a name, count, price and detail lines. Moshi reads these types from
 * JSON, and Android passes them through Parcels. Every type writes its fields to a Parcel in a
 * fixed order, and its Parcel constructor reads them back in that same order. Lists are stored as
 * an Int size followed by each element, and are rebuilt by looping that many times over the
 * element's CREATOR. Because the types nest, one writeToParcel call on the top object writes the
 * whole tree.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PackagesEstimate(
    @Json(name = "currency_code")
    val currencyCode: String,
    @Json(name = "shipping_country")
    val shippingCountry: String,
    @Json(name = "estimates")
    val estimates: List<Estimate>
) : Parcelable{
    /**
     * Reads in the exact order that writeToParcel at the bottom of the class writes: two strings,
     * then the estimate count, then that many Estimates.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        ArrayList<Estimate>().apply {
            // The range is built once, so the count is read before any element. A count of zero or
            // a negative count gives an empty list.
            for(i in 0 until parcel.readInt()) add(Estimate.CREATOR.createFromParcel(parcel))
        }
    )

    @JsonClass(generateAdapter = true)
    data class Estimate(
        @Json(name = "packages")
        val packages: List<Package>
    ) : Parcelable {
        // An Estimate's parcel form is only the package count followed by each package's own
        // fields.
        constructor(parcel: Parcel) : this(
            ArrayList<Package>().apply {
                for(i in 0 until parcel.readInt()) add(Package.CREATOR.createFromParcel(parcel))
            }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The size must come first so that the constructor above knows how many Package
            // records to read back.
            parcel.writeInt(packages.size)
            packages.forEach{ pack -> pack.writeToParcel(parcel, flags)}
        }

        override fun describeContents(): Int {
            return 0
        }

        // The parent constructors call CREATOR.createFromParcel directly instead of
        // readParcelable, so no class name is stored. The type at each position is known only from
        // the write order.
        companion object CREATOR : Parcelable.Creator<Estimate> {
            override fun createFromParcel(parcel: Parcel): Estimate {
                return Estimate(parcel)
            }

            override fun newArray(size: Int): Array<Estimate?> {
                return arrayOfNulls(size)
            }
        }
    }

    @JsonClass(generateAdapter = true)
    data class Package(
        @Json(name = "name")
        val name: String,
        @Json(name = "count")
        val count: Int,
        @Json(name = "price")
        val price: Float,
        @Json(name = "details")
        val details: List<Detail>
    ) : Parcelable {
        /**
         * Reads name, count, price, detail count, then the details. This must stay in step with
         * writeToParcel below, or every later field is read from the wrong position.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readFloat(),
            ArrayList<Detail>().apply {
                for(i in 0 until parcel.readInt()) add(Detail.CREATOR.createFromParcel(parcel))
            }
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the same sequence that the Parcel constructor above reads.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeInt(count)
            parcel.writeFloat(price)
            parcel.writeInt(details.size)
            details.forEach { detail -> detail.writeToParcel(parcel, flags) }
        }

        companion object CREATOR : Parcelable.Creator<Package> {
            override fun createFromParcel(parcel: Parcel): Package {
                return Package(parcel)
            }

            override fun newArray(size: Int): Array<Package?> {
                return arrayOfNulls(size)
            }
        }
    }

    @JsonClass(generateAdapter = true)
    data class Detail(
        @Json(name = "name")
        val name : String,
        @Json(name = "count")
        val count : Int,
        @Json(name = "price")
        val price : Float
    ) : Parcelable {
        /**
         * Detail is the leaf of the tree: three fixed fields and no list.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readFloat()
        ) {
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeInt(count)
            parcel.writeFloat(price)
        }

        companion object CREATOR : Parcelable.Creator<Detail> {
            override fun createFromParcel(parcel: Parcel): Detail {
                return Detail(parcel)
            }

            override fun newArray(size: Int): Array<Detail?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * For example, one estimate with two packages, each with one detail, is written as: currency,
     * country, 1, 2, then name, count, price, 1 and a detail for each package.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currencyCode)
        parcel.writeString(shippingCountry)
        parcel.writeInt(estimates.size)
        estimates.forEach{it.writeToParcel(parcel, flags)}
    }

    /**
     * Zero means none of these objects holds file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PackagesEstimate> {
        override fun createFromParcel(parcel: Parcel): PackagesEstimate {
            return PackagesEstimate(parcel)
        }

        override fun newArray(size: Int): Array<PackagesEstimate?> {
            return arrayOfNulls(size)
        }
    }
}
