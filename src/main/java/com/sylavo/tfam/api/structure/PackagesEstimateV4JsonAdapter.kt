/*
 * Converts PackagesEstimateV4 to and from JSON with Moshi. Incoming keys are matched against a
 * fixed option list, and each value is decoded by a delegate adapter obtained from the Moshi
 * instance at construction. All five properties are required. Writing emits the same five keys in
 * a fixed order, with nested estimates handled by the List<Estimate> adapter.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class PackagesEstimateV4JsonAdapter(moshi: Moshi) : JsonAdapter<PackagesEstimateV4>() {
    /**
     * selectName returns the position of a matched key in this list, so the when branches in
     * fromJson depend on this index order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currency_code",
            "device_lang", "shipping_country", "reward_points", "estimates")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "currencyCode")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "rewardPoints")

    /**
     * Builds the type List<Estimate> at runtime so Moshi resolves an element adapter for Estimate.
     */
    private val listOfEstimateAdapter: JsonAdapter<List<PackagesEstimateV4.Estimate>> =
            moshi.adapter<List<PackagesEstimateV4.Estimate>>(Types.newParameterizedType(List::class.java,
            PackagesEstimateV4.Estimate::class.java), emptySet(), "estimates")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("PackagesEstimateV4").append(')')
    }

    /**
     * Collects each field into a nullable local while scanning the object, so key order in the
     * JSON does not matter; a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): PackagesEstimateV4 {
        var currencyCode: String? = null
        var deviceLang: String? = null
        var shippingCountry: String? = null
        var rewardPoints: Int? = null
        var estimates: List<PackagesEstimateV4.Estimate>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key fails at once, naming both the property
                // and the JSON key.
                0 -> currencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyCode",
                        "currency_code", reader)
                1 -> deviceLang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceLang",
                        "device_lang", reader)
                2 -> shippingCountry = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shippingCountry",
                        "shipping_country", reader)
                3 -> rewardPoints = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewardPoints",
                        "reward_points", reader)
                4 -> estimates = listOfEstimateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("estimates",
                        "estimates", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked only after the whole object is read. A key that never appeared
        // throws a missing-property error, so a body lacking reward_points fails even if every
        // other key is valid.
        return PackagesEstimateV4(
                currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currency_code", reader),
                deviceLang = deviceLang ?: throw Util.missingProperty("deviceLang", "device_lang", reader),
                shippingCountry = shippingCountry ?: throw Util.missingProperty("shippingCountry", "shipping_country", reader),
                rewardPoints = rewardPoints ?: throw Util.missingProperty("rewardPoints", "reward_points", reader),
                estimates = estimates ?: throw Util.missingProperty("estimates", "estimates", reader)
        )
    }

    /**
     * A null value throws rather than writing JSON null; nullable use needs the nullSafe wrapper
     * the message names.
     */
    override fun toJson(writer: JsonWriter, value_: PackagesEstimateV4?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency_code")
        stringAdapter.toJson(writer, value_.currencyCode)
        writer.name("device_lang")
        stringAdapter.toJson(writer, value_.deviceLang)
        writer.name("shipping_country")
        stringAdapter.toJson(writer, value_.shippingCountry)
        writer.name("reward_points")
        intAdapter.toJson(writer, value_.rewardPoints)
        writer.name("estimates")
        listOfEstimateAdapter.toJson(writer, value_.estimates)
        writer.endObject()
    }
}
