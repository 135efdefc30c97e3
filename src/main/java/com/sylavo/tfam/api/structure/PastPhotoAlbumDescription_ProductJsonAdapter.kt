/*
 * Converts PastPhotoAlbumDescription.Product to and from a JSON object with nine snake_case keys,
 * using Moshi's JsonReader and JsonWriter. fromJson reads the object once and matches each key
 * against the options table by index. It stores each value in a nullable local, then after closing
 * the object checks that every key was seen before building the Product. toJson writes all nine
 * keys in a fixed order. The int, string and double delegate adapters are fetched once from the
 * Moshi instance at construction and shared by both directions: the string adapter serves six
 * fields and the double adapter two.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class PastPhotoAlbumDescription_ProductJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PastPhotoAlbumDescription.Product>() {

    /**
     * The order of these names sets the index selectName returns in fromJson, from product_id as 0
     * to note as 8. Inserting or reordering a name shifts every branch below, so the when cases
     * must be renumbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "product_id", "thumbnail_url", "information_url", "name", "price",
        "currency_code", "country_code", "postage", "note"
    )

    /**
     * The third argument only names the property for lookup errors; productId is the sole Int
     * field that uses this adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "productId")

    /**
     * Looked up under thumbnailUrl but shared by all six String fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "thumbnailUrl")

    /**
     * Serves both price and postage.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "price")

    /**
     * Every local starts null, so null means the key has not been seen yet. Keys may arrive in any
     * order, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): PastPhotoAlbumDescription.Product {
        var productId: Int? = null
        var thumbnailUrl: String? = null
        var informationUrl: String? = null
        var name: String? = null
        var price: Double? = null
        var currencyCode: String? = null
        var countryCode: String? = null
        var postage: Double? = null
        var note: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table; for
            // example {"name":"A","extra":1} takes branch 3 and then branch -1.
            when (reader.selectName(options)) {
                0 -> {
                    productId = intAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, at the offending key, instead of
                    // being treated as an absent key.
                    if (productId == null) {
                        throw Util.unexpectedNull("productId", "product_id",
                            reader)
                    }
                }
                1 -> {
                    thumbnailUrl = stringAdapter.fromJson(reader)
                    if (thumbnailUrl == null) {
                        throw Util.unexpectedNull("thumbnailUrl",
                            "thumbnail_url", reader)
                    }
                }
                2 -> {
                    informationUrl = stringAdapter.fromJson(reader)
                    if (informationUrl == null) {
                        throw Util.unexpectedNull("informationUrl",
                            "information_url", reader)
                    }
                }
                3 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                4 -> {
                    price = doubleAdapter.fromJson(reader)
                    if (price == null) {
                        throw Util.unexpectedNull("price", "price", reader)
                    }
                }
                5 -> {
                    currencyCode = stringAdapter.fromJson(reader)
                    if (currencyCode == null) {
                        throw Util.unexpectedNull("currencyCode",
                            "currency_code", reader)
                    }
                }
                6 -> {
                    countryCode = stringAdapter.fromJson(reader)
                    if (countryCode == null) {
                        throw Util.unexpectedNull("countryCode",
                            "country_code", reader)
                    }
                }
                7 -> {
                    postage = doubleAdapter.fromJson(reader)
                    if (postage == null) {
                        throw Util.unexpectedNull("postage", "postage",
                            reader)
                    }
                }
                8 -> {
                    note = stringAdapter.fromJson(reader)
                    if (note == null) {
                        throw Util.unexpectedNull("note", "note", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName must come first so that skipValue then consumes the unknown key's
                    // whole value, nested objects and arrays included, and the loop resumes at the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        // The object is closed before any presence check, so a key that appears late in the JSON
        // still counts.
        reader.endObject()
        // The checks run in options order, so when several keys are absent only the first of them,
        // from product_id through note, is reported.
        if (productId == null) {
            throw Util.missingProperty("productId", "product_id", reader)
        }
        if (thumbnailUrl == null) {
            throw Util.missingProperty("thumbnailUrl", "thumbnail_url",
                reader)
        }
        if (informationUrl == null) {
            throw Util.missingProperty("informationUrl", "information_url",
                reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (price == null) {
            throw Util.missingProperty("price", "price", reader)
        }
        if (currencyCode == null) {
            throw Util.missingProperty("currencyCode", "currency_code",
                reader)
        }
        if (countryCode == null) {
            throw Util.missingProperty("countryCode", "country_code",
                reader)
        }
        if (postage == null) {
            throw Util.missingProperty("postage", "postage", reader)
        }
        if (note == null) {
            throw Util.missingProperty("note", "note", reader)
        }
        // By this point all nine locals are smart-cast to non-null by the checks above.
        return PastPhotoAlbumDescription.Product(
            productId = productId,
            thumbnailUrl = thumbnailUrl,
            informationUrl = informationUrl,
            name = name,
            price = price,
            currencyCode = currencyCode,
            countryCode = countryCode,
            postage = postage,
            note = note
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: PastPhotoAlbumDescription.Product?) {
        // A null Product cannot be written as JSON null by this adapter; callers that need that
        // must wrap it with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and every key is always emitted, so this
        // output satisfies the presence checks in fromJson.
        writer.beginObject()
        writer.name("product_id")
        intAdapter.toJson(writer, value_.productId)
        writer.name("thumbnail_url")
        stringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.name("information_url")
        stringAdapter.toJson(writer, value_.informationUrl)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("price")
        doubleAdapter.toJson(writer, value_.price)
        writer.name("currency_code")
        stringAdapter.toJson(writer, value_.currencyCode)
        writer.name("country_code")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("postage")
        doubleAdapter.toJson(writer, value_.postage)
        writer.name("note")
        stringAdapter.toJson(writer, value_.note)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 55 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 33
        // for the type name and 1 for the closing parenthesis.
        val sb = StringBuilder(55)
        sb.append("GeneratedJsonAdapter(").append("PastPhotoAlbumDescription.Product").append(')')
        return sb.toString()
    }
}
