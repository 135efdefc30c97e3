/*
 * Reads and writes a single ContractedProduct as a JSON object with the keys name and product_id.
 * A shared String adapter and a shared Int adapter from the Moshi instance handle the two values.
 * fromJson skips unknown keys, throws on an explicit null, and throws after the loop if either key
 * was never seen. toJson writes both keys and rejects a null value.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.ContractedProducts.ContractedProduct

class ContractedProducts_ContractedProductJsonAdapter(moshi: Moshi) : JsonAdapter<ContractedProduct>() {
    /**
     * selectName returns 0 for name and 1 for product_id, matching the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "product_id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "productId")

    /**
     * The capacity 58 is 21 for "GeneratedJsonAdapter(", 36 for
     * "ContractedProducts.ContractedProduct" and 1 for ")".
     */
    override fun toString(): String = StringBuilder(58)
            .append("GeneratedJsonAdapter(").append("ContractedProducts.ContractedProduct")
            .append(')').toString()

    override fun fromJson(reader: JsonReader): ContractedProduct {
        reader.beginObject()
        var name: String? = null
        var productId: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A duplicate key keeps the last value read.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                1 -> productId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "productId", "product_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be consumed after the name, or the next selectName would read
                    // it as a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // name is checked before productId, so an empty object is reported as missing name.
        return ContractedProduct(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                productId = productId ?: throw Util.missingProperty("productId", "product_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContractedProduct?) {
        // Null values are rejected here; nullable output needs the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("product_id")
        intAdapter.toJson(writer, value.productId)
        writer.endObject()
    }
}
