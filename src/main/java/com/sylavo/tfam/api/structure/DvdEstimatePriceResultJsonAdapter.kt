/*
 * Converts DvdEstimatePriceResult to and from a JSON object with the keys currency_code,
 * price_overview and price_details. The constructor asks the given Moshi instance for one adapter
 * per property type and keeps them for both directions. fromJson reads keys in any order into
 * local nullable slots and builds the result only after the object closes. toJson writes the three
 * keys in a fixed order. All three properties are required, so a JSON null or an absent key throws
 * instead of producing a partial object.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DvdEstimatePriceResultJsonAdapter(moshi: Moshi) : JsonAdapter<DvdEstimatePriceResult>() {
    /**
     * The string order sets the indexes that selectName returns: 0 is currency_code, 1 is
     * price_overview and 2 is price_details. Reordering these strings without also reordering the
     * branches in fromJson would send values into the wrong slots.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currency_code",
        "price_overview", "price_details")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "currencyCode")

    private val dvdPriceOverviewAdapter: JsonAdapter<DvdPriceOverview> =
        moshi.adapter(DvdPriceOverview::class.java, emptySet(), "priceOverview")

    /**
     * A parameterized List type is built so that Moshi knows the element type is DvdPriceDetail
     * when it creates the list adapter.
     */
    private val listOfDvdPriceDetailAdapter: JsonAdapter<List<DvdPriceDetail>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DvdPriceDetail::class.java),
            emptySet(), "priceDetails")

    override fun fromJson(reader: JsonReader): DvdEstimatePriceResult {
        var currencyCode: String? = null
        var priceOverview: DvdPriceOverview? = null
        var priceDetails: List<DvdPriceDetail>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any key not in options comes back as -1. If a known key appears twice, the later
            // value overwrites the earlier one.
            when (reader.selectName(options)) {
            0 -> {
                // A JSON null throws here, at the value's position. An absent key is caught only
                // after the loop.
                currencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "currencyCode", "currency_code", reader)
            }
            1 -> {
                priceOverview = dvdPriceOverviewAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "priceOverview", "price_overview", reader)
            }
            2 -> {
                priceDetails = listOfDvdPriceDetailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceDetails", "price_details",
                    reader)
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // Both the unknown name and its whole value, nested objects included, are consumed
                // so that the next hasNext call starts at the next key.
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // Missing keys are checked after endObject, so the exception names the first absent
        // property in constructor order.
        return DvdEstimatePriceResult(
                currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode",
                        "currency_code", reader),
                priceOverview = priceOverview ?: throw Util.missingProperty("priceOverview",
                        "price_overview", reader),
                priceDetails = priceDetails ?: throw Util.missingProperty("priceDetails",
                        "price_details", reader)
        )
    }

    /**
     * A null value is rejected here. Callers that need to write null must use the adapter returned
     * by nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DvdEstimatePriceResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency_code")
        stringAdapter.toJson(writer, value_.currencyCode)
        writer.name("price_overview")
        dvdPriceOverviewAdapter.toJson(writer, value_.priceOverview)
        writer.name("price_details")
        listOfDvdPriceDetailAdapter.toJson(writer, value_.priceDetails)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("DvdEstimatePriceResult").append(')')
        }
    }
}
