/*
 * Converts between JSON objects with six snake_case keys and DvdContract instances through Moshi.
 * The constructor gets one delegate adapter per property type from the supplied Moshi. fromJson
 * sends each recognised key, by its index in options, to the matching delegate, and then checks
 * that all six keys were present. toJson writes the same six keys back in a fixed order. The
 * product_name and currency_code keys share a single String delegate.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [DvdContract].
 */
class DvdContractJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DvdContract>() {
    /**
     * The capacity 33 is the exact length of the text: 21 characters for "GeneratedJsonAdapter(",
     * 11 for "DvdContract" and 1 for the closing parenthesis.
     */
    override fun toString() = buildString(33) {
        append("GeneratedJsonAdapter(").append("DvdContract").append(')') 
    }

    /**
     * The key order here fixes the indices 0 to 5 that selectName returns, and the when branches
     * in fromJson depend on them. Reordering or inserting a key without renumbering those branches
     * would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "is_trial",
        "product_name",
        "contract_addresses",
        "price_overview",
        "price_details",
        "currency_code")

    /**
     * The last argument only names the property in Moshi's error messages. The annotation set is
     * empty, so no qualifier-specific adapter is requested.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isTrial")

    /**
     * This one String delegate serves both product_name and currency_code, even though its
     * field-name argument mentions only productName.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "productName")

    /**
     * Types.newParameterizedType builds the List<Address> type at run time, because a Class object
     * alone would lose the element type and Moshi could not choose the Address adapter for the
     * items.
     */
    private val listOfAddressAdapter: JsonAdapter<List<Address>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Address::class.java), emptySet(), "contractAddresses")

    private val dvdPriceOverviewAdapter: JsonAdapter<DvdPriceOverview> = moshi.adapter(DvdPriceOverview::class.java,
        emptySet(), "priceOverview")

    private val listOfDvdPriceDetailAdapter: JsonAdapter<List<DvdPriceDetail>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        DvdPriceDetail::class.java), emptySet(), "priceDetails")

    /**
     * Keys may arrive in any order. If a key repeats, the later value replaces the earlier one,
     * because each branch simply reassigns its variable.
     */
    override fun fromJson(reader: JsonReader): DvdContract {
        // All six start as null, so after the loop a null means the key never appeared. A key
        // whose JSON value is null is rejected inside the loop and never reaches that later check.
        var isTrial: Boolean? = null
        var productName: String? = null
        var contractAddresses: List<Address>? = null
        var priceOverview: DvdPriceOverview? = null
        var priceDetails: List<DvdPriceDetail>? = null
        var currencyCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isTrial = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isTrial", "is_trial", reader)
                1 -> productName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("productName", "product_name", reader)
                2 -> contractAddresses = listOfAddressAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("contractAddresses", "contract_addresses",
                            reader)
                3 -> priceOverview = dvdPriceOverviewAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("priceOverview", "price_overview", reader)
                4 -> priceDetails = listOfDvdPriceDetailAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("priceDetails", "price_details", reader)
                5 -> currencyCode = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("currencyCode", "currency_code", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also consumes any nested object or array under an unknown key, so
                    // keys missing from options are ignored rather than rejected, and the reader
                    // stays positioned on the next key.
                    reader.skipValue()
                }
            }
        }
        // Missing keys are detected only after the object is closed, and the arguments are checked
        // in the order written. For example, {"is_trial": true} fails with the error for
        // productName/product_name, the first missing one.
        reader.endObject()
        return DvdContract(
            isTrial = isTrial ?: throw Util.missingProperty("isTrial", "is_trial", reader),
            productName = productName ?: throw Util.missingProperty("productName", "product_name", reader),
            contractAddresses = contractAddresses ?: throw Util.missingProperty("contractAddresses", "contract_addresses", reader),
            priceOverview = priceOverview ?: throw Util.missingProperty("priceOverview", "price_overview", reader),
            priceDetails = priceDetails ?: throw Util.missingProperty("priceDetails", "price_details", reader),
            currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currency_code", reader)
        )
    }

    /**
     * Every property is written unconditionally, because all six are non-null, so the output
     * always holds the six keys in the order listed in options.
     */
    override fun toJson(writer: JsonWriter, value: DvdContract?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_trial")
        booleanAdapter.toJson(writer, value.isTrial)
        writer.name("product_name")
        stringAdapter.toJson(writer, value.productName)
        writer.name("contract_addresses")
        listOfAddressAdapter.toJson(writer, value.contractAddresses)
        writer.name("price_overview")
        dvdPriceOverviewAdapter.toJson(writer, value.priceOverview)
        writer.name("price_details")
        listOfDvdPriceDetailAdapter.toJson(writer, value.priceDetails)
        writer.name("currency_code")
        stringAdapter.toJson(writer, value.currencyCode)
        writer.endObject()
    }
}
