/*
 * Converts a cart item between a JSON object and ProductsCart.CartItem using Moshi. Reading walks
 * the object's keys once and hands each known key's value to a delegate adapter taken from the
 * Moshi instance at construction. The item is built only after the closing brace, so every key
 * must have appeared. Writing emits the four keys in a fixed order through the same delegates, so
 * the product and the attribute list are parsed and written by whatever adapters Moshi supplies
 * for those types.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class ProductsCart_CartItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductsCart.CartItem>() {
    /**
     * Each name's position here is the index selectName returns, so the when branches in fromJson
     * must keep this order; for example "quantity" yields 2.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("product", "cart_item_id", "quantity", "attributes")

    private val productAdapter: JsonAdapter<ProductsCart.CartItem.Product> =
        moshi.adapter(ProductsCart.CartItem.Product::class.java, emptySet(), "product")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "cartItemId")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "quantity")

    private val listOfAttributeAdapter: JsonAdapter<List<ProductsCart.Attribute>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ProductsCart.Attribute::class.java), emptySet(), "attributes")

    /**
     * The capacity 43 is the exact output length: 21 characters for the prefix, 21 for the type
     * name and one for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ProductsCart.CartItem").append(')')
    }

    override fun fromJson(reader: JsonReader): ProductsCart.CartItem {
        var product: ProductsCart.CartItem.Product? = null
        var cartItemId: String? = null
        var quantity: Int? = null
        var attributes: List<ProductsCart.Attribute>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites its earlier value, because each branch assigns
            // without checking.
            when (reader.selectName(options)) {
                // An explicit JSON null for a key throws at once through unexpectedNull instead of
                // being treated as absent.
                0 -> product = productAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product", "product", reader)
                1 -> cartItemId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cartItemId", "cart_item_id", reader)
                2 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity", reader)
                3 -> attributes = listOfAttributeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attributes", "attributes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four keys are required; if several are missing, the exception names the first one
        // that is null in this list.
        return ProductsCart.CartItem(
            product = product ?: throw Util.missingProperty("product", "product", reader),
            cartItemId = cartItemId ?: throw Util.missingProperty("cartItemId", "cart_item_id", reader),
            quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            attributes = attributes ?: throw Util.missingProperty("attributes", "attributes", reader),
        )
    }

    /**
     * A null item is rejected rather than written as JSON null, and the message points callers to
     * nullSafe when they need nulls.
     */
    override fun toJson(writer: JsonWriter, value_: ProductsCart.CartItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("product")
        productAdapter.toJson(writer, value_.product)
        writer.name("cart_item_id")
        stringAdapter.toJson(writer, value_.cartItemId)
        writer.name("quantity")
        intAdapter.toJson(writer, value_.quantity)
        writer.name("attributes")
        listOfAttributeAdapter.toJson(writer, value_.attributes)
        writer.endObject()
    }
}
