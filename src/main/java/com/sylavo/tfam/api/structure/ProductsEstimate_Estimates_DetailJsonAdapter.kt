/*
 * Converts the JSON object for one estimate line item to and from Detail with Moshi. name and
 * price are required and non-null, while unit_price and count may be absent or null and pass
 * straight into the Detail constructor. Reading collects values into locals and checks the
 * required ones after the object closes; writing emits all four keys in table order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.sylavo.tfam.api.structure.ProductsEstimate.Estimates.Detail

class ProductsEstimate_Estimates_DetailJsonAdapter(moshi: Moshi) : JsonAdapter<Detail>() {

    private val options: JsonReader.Options = JsonReader.Options.of("name", "unit_price", "count", "price")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "name")

    /**
     * javaObjectType requests the boxed Double, so this adapter accepts a JSON null and returns
     * null instead of failing.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
            emptySet(), "unitPrice")

    /**
     * The boxed Int type lets a JSON null for count come back as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "count")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
            emptySet(), "price")

    /**
     * 55 is the result's exact length: 21 prefix characters, 33 for
     * ProductsEstimate.Estimates.Detail and the closing parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("ProductsEstimate.Estimates.Detail").append(')')
    }

    override fun fromJson(reader: JsonReader): Detail {
        var name: String? = null
        var unitPrice: Double? = null
        var count: Int? = null
        var price: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // There is no null check for unit_price or count, so {"name":"A","price":9.5}
                // yields Detail("A", null, null, 9.5).
                1 -> unitPrice = nullableDoubleAdapter.fromJson(reader)
                2 -> count = nullableIntAdapter.fromJson(reader)
                3 -> price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Detail(
                name ?: throw Util.missingProperty("name", "name", reader),
                unitPrice,
                count,
                price ?: throw Util.missingProperty("price", "price", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Detail?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("unit_price")
        // A null unitPrice or count goes to the nullable adapter; whether the key then appears
        // with a null value depends on the writer's serializeNulls setting.
        nullableDoubleAdapter.toJson(writer, value.unitPrice)
        writer.name("count")
        nullableIntAdapter.toJson(writer, value.count)
        writer.name("price")
        doubleAdapter.toJson(writer, value.price)
        writer.endObject()
    }
}
