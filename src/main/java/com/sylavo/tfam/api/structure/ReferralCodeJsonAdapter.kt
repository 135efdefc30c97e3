/*
 * Reads and writes a ReferralCode as a JSON object with one string member, "referral_code", and
 * uses Moshi's String adapter for the value. fromJson collects that member while it walks the
 * object and builds the result only after the closing brace. toJson writes the same single member
 * back.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReferralCodeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReferralCode>() {

    private val options: JsonReader.Options = JsonReader.Options.of("referral_code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "referralCode"
    )

    /**
     * Capacity 34 fits the label exactly: 21 characters for the prefix, 12 for the type name and 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ReferralCode").append(')')
    }

    override fun fromJson(reader: JsonReader): ReferralCode {
        var referralCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    referralCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "referralCode", "referral_code", reader
                    )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume a name it fails to match, so skipName has to run
                    // before skipValue.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object, or one without the key, arrives here with null and throws instead of
        // returning.
        return ReferralCode(
            referralCode = referralCode ?: throw Util.missingProperty(
                "referralCode",
                "referral_code",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: ReferralCode?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("referral_code")
        stringAdapter.toJson(writer, value.referralCode)
        writer.endObject()
    }
}
