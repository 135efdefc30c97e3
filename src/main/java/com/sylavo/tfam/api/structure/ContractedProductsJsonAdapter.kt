/*
 * Reads and writes ContractedProducts as a JSON object whose only recognised key is
 * contracted_products. The array itself is handed to a Moshi list adapter, which resolves the
 * adapter for ContractedProduct elements. fromJson skips any other key and throws if
 * contracted_products is absent or null. toJson rejects a null value.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.ContractedProducts.ContractedProduct

class ContractedProductsJsonAdapter(moshi: Moshi) : JsonAdapter<ContractedProducts>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("contracted_products")
    /**
     * A class literal cannot carry the element type, so Types.newParameterizedType builds
     * List<ContractedProduct> at runtime. Moshi can then choose its collection adapter and the
     * matching element adapter.
     */
    private val listOfContractedProductAdapter: JsonAdapter<List<ContractedProduct>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    ContractedProduct::class.java), emptySet(), "contractedProducts")

    /**
     * The capacity 40 is 21 for "GeneratedJsonAdapter(", 18 for "ContractedProducts" and 1 for
     * ")".
     */
    override fun toString(): String = StringBuilder(40)
            .append("GeneratedJsonAdapter(").append("ContractedProducts").append(')').toString()

    override fun fromJson(reader: JsonReader): ContractedProducts {
        reader.beginObject()
        var contractedProducts: List<ContractedProduct>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted and gives an empty list; only a JSON null throws.
                0 -> contractedProducts = listOfContractedProductAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("contractedProducts", "contracted_products", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The key must have appeared at least once, or missingProperty is thrown.
        return ContractedProducts(
                contractedProducts = contractedProducts
                        ?: throw Util.missingProperty("contractedProducts", "contracted_products",
                                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContractedProducts?) {
        // Null values are rejected here; nullable output needs the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contracted_products")
        listOfContractedProductAdapter.toJson(writer, value.contractedProducts)
        writer.endObject()
    }
}
