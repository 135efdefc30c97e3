/*
 * Converts GmopgResult.TokenObject to and from a JSON object with four required keys. It uses a
 * list adapter, one string adapter shared by both text fields and a boolean adapter, all built
 * once from the given Moshi. fromJson stores each value in a nullable local as its key appears, in
 * any order. It builds the object only after the reader closes the object and every local has been
 * checked. toJson writes the four keys in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GmopgResult_TokenObjectJsonAdapter(
        moshi: Moshi
) : JsonAdapter<GmopgResult.TokenObject>() {
    /**
     * Index order here fixes the 0 to 3 branches in fromJson, so adding a key means adding both an
     * entry here and a branch there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token",
            "toBeExpiredAt",
            "maskedCardNo",
            "isSecurityCodeSet")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "token")

    /**
     * Both toBeExpiredAt and maskedCardNo are decoded through this single adapter, even though it
     * was requested under the toBeExpiredAt field name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "toBeExpiredAt")

    /**
     * Requested for the primitive boolean type, matching the non-null Boolean property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isSecurityCodeSet")

    override fun toString(): String = "GeneratedJsonAdapter(${"GmopgResult.TokenObject"})"

    override fun fromJson(reader: JsonReader): GmopgResult.TokenObject {
        var token: List<String>? = null
        var toBeExpiredAt: String? = null
        var maskedCardNo: String? = null
        var isSecurityCodeSet: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key mapped to JSON null throws unexpectedNull naming that key. A key that appears
            // twice keeps its last value, and an unlisted key is skipped.
            when (reader.selectName(options)) {
                0 -> token = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("token", "token", reader)
                1 -> toBeExpiredAt = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("toBeExpiredAt", "toBeExpiredAt", reader)
                2 -> maskedCardNo = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("maskedCardNo", "maskedCardNo", reader)
                3 -> isSecurityCodeSet = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("isSecurityCodeSet", "isSecurityCodeSet", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If any of the four keys was absent, missingProperty is thrown here. For example, an
        // object with token, toBeExpiredAt and maskedCardNo but no isSecurityCodeSet passes the
        // first three arguments and fails on the last.
        return GmopgResult.TokenObject(
                token = token ?: throw Util.missingProperty("token", "token", reader),
                toBeExpiredAt = toBeExpiredAt ?: throw Util.missingProperty("toBeExpiredAt",
                        "toBeExpiredAt", reader),
                maskedCardNo = maskedCardNo ?: throw Util.missingProperty("maskedCardNo",
                        "maskedCardNo", reader),
                isSecurityCodeSet = isSecurityCodeSet ?: throw
                        Util.missingProperty("isSecurityCodeSet", "isSecurityCodeSet", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GmopgResult.TokenObject?) {
        // Null input is refused. Callers needing nullable values must wrap this adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        listOfStringAdapter.toJson(writer, value.token)
        writer.name("toBeExpiredAt")
        stringAdapter.toJson(writer, value.toBeExpiredAt)
        writer.name("maskedCardNo")
        stringAdapter.toJson(writer, value.maskedCardNo)
        writer.name("isSecurityCodeSet")
        booleanAdapter.toJson(writer, value.isSecurityCodeSet)
        writer.endObject()
    }
}
