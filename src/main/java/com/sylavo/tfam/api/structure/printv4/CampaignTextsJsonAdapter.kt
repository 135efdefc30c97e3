/*
 * Maps CampaignTexts to and from a JSON object of five required string fields, and one String
 * adapter serves every field in both directions. fromJson gathers values in any key order into
 * locals and skips unknown keys. It builds the object only after endObject, so a missing or null
 * field fails the whole read. toJson writes the five keys in declaration order.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CampaignTextsJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignTexts>() {

    /**
     * Positions in this list drive the when branches 0 to 4 in fromJson, so reordering it without
     * them would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "select_address", "card_top", "card_regist_form", "account_info", "add_address"
    )

    /**
     * It is labelled selectAddress for lookup errors but is reused for all five fields, since they
     * share the String type.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "selectAddress")

    override fun fromJson(reader: JsonReader): CampaignTexts {
        var selectAddress: String? = null
        var cardTop: String? = null
        var cardRegistForm: String? = null
        var accountInfo: String? = null
        var addAddress: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each branch rejects an explicit JSON null at once, and the error names both the
                // Kotlin property and the JSON key.
                0 -> selectAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selectAddress", "select_address", reader)
                1 -> cardTop = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardTop", "card_top", reader)
                2 -> cardRegistForm = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardRegistForm", "card_regist_form", reader)
                3 -> accountInfo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountInfo", "account_info", reader)
                4 -> addAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addAddress", "add_address", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Arguments are evaluated in order, so when several keys are absent the first in
        // declaration order is reported; with card_top and add_address both missing, the error
        // names cardTop.
        return CampaignTexts(
            selectAddress = selectAddress ?: throw Util.missingProperty("selectAddress", "select_address", reader),
            cardTop = cardTop ?: throw Util.missingProperty("cardTop", "card_top", reader),
            cardRegistForm = cardRegistForm ?: throw Util.missingProperty("cardRegistForm", "card_regist_form", reader),
            accountInfo = accountInfo ?: throw Util.missingProperty("accountInfo", "account_info", reader),
            addAddress = addAddress ?: throw Util.missingProperty("addAddress", "add_address", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CampaignTexts?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("select_address").also { stringAdapter.toJson(writer, value.selectAddress) }
        writer.name("card_top").also { stringAdapter.toJson(writer, value.cardTop) }
        writer.name("card_regist_form").also { stringAdapter.toJson(writer, value.cardRegistForm) }
        writer.name("account_info").also { stringAdapter.toJson(writer, value.accountInfo) }
        writer.name("add_address").also { stringAdapter.toJson(writer, value.addAddress) }
        writer.endObject()
    }

    /**
     * 35 is the exact result length: 21 for the prefix, 13 for CampaignTexts and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("CampaignTexts").append(')')
    }
}
