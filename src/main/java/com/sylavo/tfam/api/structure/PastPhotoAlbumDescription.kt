/*
 * Describes a past photo album as three nested records: texts, front and back image URLs, and a
 * product with price and postage. Moshi reads them from the JSON keys in the @Json annotations,
 * and they can also be passed through an Android Parcel. Each nested type writes its fields to the
 * parcel and reads them back in one fixed order. The outer type chains texts, then urls, then
 * product, so its parcel layout is those three records laid end to end. Any change to a
 * writeToParcel order must be matched in the Parcel constructor beside it, or values land in the
 * wrong fields.
 */
package com.sylavo.tfam.api.structure

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PastPhotoAlbumDescription(
    @Json(name = "texts")
    val texts: Texts,
    @Json(name = "urls")
    val urls: Urls,
    @Json(name = "product")
    val product: Product
) : Parcelable {
    /**
     * Reads the nested records in the order writeToParcel wrote them: texts, urls, product. Each
     * nested creator reads exactly its own fields, which leaves the parcel positioned at the start
     * of the next record.
     */
    constructor(parcel: Parcel) : this(
        Texts.CREATOR.createFromParcel(parcel),
        Urls.CREATOR.createFromParcel(parcel),
        Product.CREATOR.createFromParcel(parcel)
    )

    /**
     * No length prefix or null marker is written, so the reading side depends purely on position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        texts.writeToParcel(parcel, flags)
        urls.writeToParcel(parcel, flags)
        product.writeToParcel(parcel, flags)
    }

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    @JsonClass(generateAdapter = true)
    data class Texts(
        @Json(name = "message")
        val message: String,
        @Json(name = "description")
        val description: String
    ) : Parcelable {
        /**
         * The !! throws NullPointerException if a null string sits where message or description is
         * expected. writeToParcel cannot write one, because both properties are non-null Strings.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(message)
            parcel.writeString(description)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Because the companion is named CREATOR, Kotlin exposes it as a static field of that
         * name, which is where Parcelable unmarshalling looks for the factory.
         */
        companion object CREATOR : Parcelable.Creator<Texts> {
            override fun createFromParcel(parcel: Parcel): Texts {
                return Texts(parcel)
            }

            /**
             * Returns an array of the requested size filled with nulls, for the caller to
             * populate.
             */
            override fun newArray(size: Int): Array<Texts?> {
                return arrayOfNulls(size)
            }
        }
    }

    @JsonClass(generateAdapter = true)
    data class Urls(
        @Json(name = "front_image_url")
        val frontImageUrl: String,
        @Json(name = "back_image_url")
        val backImageUrl: String
    ) : Parcelable {
        /**
         * Same order as writeToParcel: the front image URL first, then the back.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(frontImageUrl)
            parcel.writeString(backImageUrl)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Urls> {
            override fun createFromParcel(parcel: Parcel): Urls {
                return Urls(parcel)
            }

            override fun newArray(size: Int): Array<Urls?> {
                return arrayOfNulls(size)
            }
        }
    }

    @JsonClass(generateAdapter = true)
    data class Product(
        @Json(name = "product_id")
        val productId: Int,
        @Json(name = "thumbnail_url")
        val thumbnailUrl: String,
        @Json(name = "information_url")
        val informationUrl: String,
        @Json(name = "name")
        val name: String,
        @Json(name = "price")
        val price: Double,
        @Json(name = "currency_code")
        val currencyCode: String,
        @Json(name = "country_code")
        val countryCode: String,
        @Json(name = "postage")
        val postage: Double,
        @Json(name = "note")
        val note: String
    ) : Parcelable {
        /**
         * Must mirror writeToParcel exactly: an Int id, three strings, the price Double, two
         * strings, the postage Double, then the note string. Reading a string where the price
         * Double was written would shift every later field.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(productId)
            parcel.writeString(thumbnailUrl)
            parcel.writeString(informationUrl)
            parcel.writeString(name)
            parcel.writeDouble(price)
            parcel.writeString(currencyCode)
            parcel.writeString(countryCode)
            parcel.writeDouble(postage)
            parcel.writeString(note)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Product> {
            override fun createFromParcel(parcel: Parcel): Product {
                return Product(parcel)
            }

            override fun newArray(size: Int): Array<Product?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Factory for the outer type; createFromParcel delegates to the Parcel constructor above.
     */
    companion object CREATOR : Parcelable.Creator<PastPhotoAlbumDescription> {
        override fun createFromParcel(parcel: Parcel): PastPhotoAlbumDescription {
            return PastPhotoAlbumDescription(parcel)
        }

        override fun newArray(size: Int): Array<PastPhotoAlbumDescription?> {
            return arrayOfNulls(size)
        }
    }
}
