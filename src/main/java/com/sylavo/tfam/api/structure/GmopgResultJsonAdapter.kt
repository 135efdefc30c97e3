/*
 * Converts a GmopgResult to and from a JSON object with the keys resultCode and tokenObject,
 * passing each value to a sub-adapter obtained once from Moshi at construction. Reading collects
 * values into nullable locals while walking the object. It checks that both are present only after
 * the whole object is consumed, so key order in the input does not matter.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GmopgResultJsonAdapter(
        moshi: Moshi
) : JsonAdapter<GmopgResult>() {
    /**
     * selectName returns a matched key's position in this list, so the 0 and 1 branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resultCode",
            "tokenObject")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "resultCode")

    private val tokenObjectAdapter: JsonAdapter<GmopgResult.TokenObject> =
            moshi.adapter(GmopgResult.TokenObject::class.java, emptySet(), "tokenObject")

    override fun toString(): String = "GeneratedJsonAdapter(${"GmopgResult"})"

    override fun fromJson(reader: JsonReader): GmopgResult {
        var resultCode: List<String>? = null
        var tokenObject: GmopgResult.TokenObject? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null for either key throws at once, and a repeated key overwrites the earlier
            // value. Names not in options give -1 and are skipped along with their value.
            when (reader.selectName(options)) {
                0 -> resultCode = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("resultCode", "resultCode", reader)
                1 -> tokenObject = tokenObjectAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("tokenObject", "tokenObject", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are caught here, after endObject. For example, {"resultCode":["a"],"x":1}
        // skips x and then throws for the absent tokenObject.
        return GmopgResult(
                resultCode = resultCode ?: throw Util.missingProperty("resultCode",
                        "resultCode", reader),
                tokenObject = tokenObject ?: throw Util.missingProperty("tokenObject",
                        "tokenObject", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GmopgResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resultCode")
        listOfStringAdapter.toJson(writer, value.resultCode)
        writer.name("tokenObject")
        tokenObjectAdapter.toJson(writer, value.tokenObject)
        writer.endObject()
    }
}
