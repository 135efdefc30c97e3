/*
 * Converts a product inside a cart item between a JSON object with nine snake_case keys and
 * ProductsCart.CartItem.Product. fromJson accepts the keys in any order and dispatches each one,
 * by its index in options, to one of three delegate adapters for int, string and double values. It
 * collects the values in nullable locals and constructs the product only after the object closes,
 * so every key is required and none may be null. toJson writes the same nine keys back in a fixed
 * order with the same delegates. One string adapter serves all six text fields, and one double
 * adapter serves both price and postage.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class ProductsCart_CartItem_ProductJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductsCart.CartItem.Product>() {
    /**
     * selectName returns 0 for "product_id" through 8 for "postage", and the when branches in
     * fromJson map those same numbers to fields, so inserting a name here shifts every later
     * branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("product_id", "thumbnail_url", "information_url", "name",
        "description", "price", "currency_code", "country_code", "postage")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "productId")

    /**
     * This single instance is reused for thumbnail_url, information_url, name, description,
     * currency_code and country_code.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "thumbnailUrl")

    /**
     * Shared by price and postage, which are both read and written as Double.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "price")

    /**
     * The capacity is 51: 21 characters for the prefix, 29 for the type name and one for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("ProductsCart.CartItem.Product").append(')')
    }

    override fun fromJson(reader: JsonReader): ProductsCart.CartItem.Product {
        var productId: Int? = null
        var thumbnailUrl: String? = null
        var informationUrl: String? = null
        var name: String? = null
        var description: String? = null
        var price: Double? = null
        var currencyCode: String? = null
        var countryCode: String? = null
        var postage: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the last value read wins, since each branch simply reassigns its
            // local.
            when (reader.selectName(options)) {
                0 -> productId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "product_id", reader)
                1 -> thumbnailUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnailUrl", "thumbnail_url", reader)
                2 -> informationUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("informationUrl", "information_url", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                4 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                5 -> price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                6 -> currencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyCode", "currency_code", reader)
                7 -> countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode", "country_code", reader)
                8 -> postage = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postage", "postage", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader positioned on the
                    // next key; otherwise an unknown key's value would be read as a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in this order, so when several are absent the first one listed
        // here is the one reported.
        return ProductsCart.CartItem.Product(
            productId = productId ?: throw Util.missingProperty("productId", "product_id", reader),
            thumbnailUrl = thumbnailUrl ?: throw Util.missingProperty("thumbnailUrl", "thumbnail_url", reader),
            informationUrl = informationUrl ?: throw Util.missingProperty("informationUrl", "information_url", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currency_code", reader),
            countryCode = countryCode ?: throw Util.missingProperty("countryCode", "country_code", reader),
            postage = postage ?: throw Util.missingProperty("postage", "postage", reader),
        )
    }

    /**
     * The output key order is fixed and does not depend on the order that was read, so reading and
     * then writing can reorder keys and drops any unknown keys that fromJson skipped.
     */
    override fun toJson(writer: JsonWriter, value_: ProductsCart.CartItem.Product?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("product_id")
        intAdapter.toJson(writer, value_.productId)
        writer.name("thumbnail_url")
        stringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.name("information_url")
        stringAdapter.toJson(writer, value_.informationUrl)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("price")
        doubleAdapter.toJson(writer, value_.price)
        writer.name("currency_code")
        stringAdapter.toJson(writer, value_.currencyCode)
        writer.name("country_code")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("postage")
        doubleAdapter.toJson(writer, value_.postage)
        writer.endObject()
    }
}
