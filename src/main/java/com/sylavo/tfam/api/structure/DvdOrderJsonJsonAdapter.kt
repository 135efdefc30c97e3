/*
 * Converts DvdOrderJson to and from a JSON object whose keys are the snake_case names listed in
 * options. Reading walks the object once, storing each recognised key into a nullable local, then
 * checks that all nine were seen before building the instance; writing emits all nine keys in a
 * fixed order. Four value adapters, obtained from the Moshi instance at construction, do the
 * per-value conversion, and each one serves every field of its type.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DvdOrderJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DvdOrderJson>() {
    /**
     * The index of each name here is the branch number in fromJson's when, so reordering this list
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "is_trial", "is_contracted", "recording_start_month", "recording_end_month",
        "contract_deadline_month", "delivery_month", "trial_unit_price", "unit_price",
        "currency_code"
    )

    /**
     * The last argument only names a field for Moshi's lookup errors; this same adapter also reads
     * and writes isContracted.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(), "isTrial"
    )

    /**
     * One primitive int adapter is shared by all four month fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(), "recordingStartMonth"
    )

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType!!,
        emptySet(), "trialUnitPrice"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "currencyCode"
    )

    override fun toString(): String {
        // Capacity 34 is the exact length of the result: 21 characters for the prefix, 12 for the
        // class name and 1 for the closing parenthesis.
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("DvdOrderJson").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): DvdOrderJson {
        // Each field starts null so that, after the loop, null means the key never appeared.
        var isTrial: Boolean? = null
        var isContracted: Boolean? = null
        var recordingStartMonth: Int? = null
        var recordingEndMonth: Int? = null
        var contractDeadlineMonth: Int? = null
        var deliveryMonth: Int? = null
        var trialUnitPrice: Double? = null
        var unitPrice: Double? = null
        var currencyCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when it is not listed; if a key
            // occurs twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here with unexpectedNull, which is a different
                // error from a key that is absent.
                0 -> isTrial = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isTrial",
                    "is_trial", reader
                )
                1 -> isContracted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isContracted", "is_contracted",
                    reader
                )
                2 -> recordingStartMonth =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "recordingStartMonth", "recording_start_month",
                        reader
                    )
                3 -> recordingEndMonth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "recordingEndMonth",
                    "recording_end_month", reader
                )
                4 -> contractDeadlineMonth =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contractDeadlineMonth", "contract_deadline_month",
                        reader
                    )
                5 -> deliveryMonth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deliveryMonth",
                    "delivery_month", reader
                )
                6 -> trialUnitPrice =
                    doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "trialUnitPrice", "trial_unit_price",
                        reader
                    )
                7 -> unitPrice = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "unitPrice", "unit_price",
                    reader
                )
                8 -> currencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "currencyCode", "currency_code",
                    reader
                )
                -1 -> {
                    // An unknown key and its whole value, even a nested object or array, are
                    // consumed so the reader stays positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Any local still null after the object closes belongs to an absent key, and the checks
        // below report only the first missing one in their order.
        reader.endObject()
        // Check for missing properties
        isTrial ?: throw Util.missingProperty("isTrial", "is_trial", reader)
        isContracted ?: throw Util.missingProperty("isContracted", "is_contracted", reader)
        recordingStartMonth ?: throw Util.missingProperty(
            "recordingStartMonth",
            "recording_start_month", reader
        )
        recordingEndMonth ?: throw Util.missingProperty("recordingEndMonth", "recording_end_month", reader)
        contractDeadlineMonth ?: throw Util.missingProperty(
            "contractDeadlineMonth", "contract_deadline_month",
            reader
        )
        deliveryMonth ?: throw Util.missingProperty("deliveryMonth", "delivery_month", reader)
        trialUnitPrice ?: throw Util.missingProperty("trialUnitPrice", "trial_unit_price", reader)
        unitPrice ?: throw Util.missingProperty("unitPrice", "unit_price", reader)
        currencyCode ?: throw Util.missingProperty("currencyCode", "currency_code", reader)

        // Create instance if all properties are present
        return DvdOrderJson(
            isTrial, isContracted, recordingStartMonth, recordingEndMonth,
            contractDeadlineMonth, deliveryMonth, trialUnitPrice, unitPrice, currencyCode
        )
    }

    override fun toJson(writer: JsonWriter, value_: DvdOrderJson?) {
        // The adapter itself refuses null; callers that may pass null need the nullSafe wrapper
        // named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine keys are always written, in the same order as options, so the output can be
        // read back by fromJson.
        writer.beginObject()
        writer.name("is_trial")
        booleanAdapter.toJson(writer, value_.isTrial)
        writer.name("is_contracted")
        booleanAdapter.toJson(writer, value_.isContracted)
        writer.name("recording_start_month")
        intAdapter.toJson(writer, value_.recordingStartMonth)
        writer.name("recording_end_month")
        intAdapter.toJson(writer, value_.recordingEndMonth)
        writer.name("contract_deadline_month")
        intAdapter.toJson(writer, value_.contractDeadlineMonth)
        writer.name("delivery_month")
        intAdapter.toJson(writer, value_.deliveryMonth)
        writer.name("trial_unit_price")
        doubleAdapter.toJson(writer, value_.trialUnitPrice)
        writer.name("unit_price")
        doubleAdapter.toJson(writer, value_.unitPrice)
        writer.name("currency_code")
        stringAdapter.toJson(writer, value_.currencyCode)
        writer.endObject()
    }
}
