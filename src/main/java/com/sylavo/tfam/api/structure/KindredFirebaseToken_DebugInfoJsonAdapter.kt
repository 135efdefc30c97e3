/*
 * Reads and writes the debug_info wrapper object, whose only known key is payload. The payload's
 * contents go to a Payload adapter from the same Moshi instance. Any other key in the object is
 * skipped, and the wrapper is built only after endObject confirms the object closed.
 */
package com.sylavo.tfam.api.structure

class KindredFirebaseToken_DebugInfoJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<KindredFirebaseToken.DebugInfo>() {
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("payload")

    private val payloadAdapter:
            com.squareup.moshi.JsonAdapter<com.sylavo.tfam.api.structure.KindredFirebaseToken.DebugInfo.Payload> =
        moshi.adapter(com.sylavo.tfam.api.structure.KindredFirebaseToken.DebugInfo.Payload::class.java,
            emptySet(), "payload")

    /**
     * The capacity 52 is the exact length of the result: 21 characters for GeneratedJsonAdapter
     * and the opening parenthesis, 30 for the type name and 1 for the closing one.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("KindredFirebaseToken.DebugInfo").append(')')
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader):
            KindredFirebaseToken.DebugInfo {
        var payload: com.sylavo.tfam.api.structure.KindredFirebaseToken.DebugInfo.Payload? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> payload = payloadAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("payload",
                    "payload", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} leaves payload null and throws here rather than producing a
        // DebugInfo.
        return com.sylavo.tfam.api.structure.KindredFirebaseToken.DebugInfo(
            payload = payload ?: throw com.squareup.moshi.internal.Util.missingProperty("payload", "payload", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter,
                        value_: KindredFirebaseToken.DebugInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("payload")
        payloadAdapter.toJson(writer, value_.payload)
        writer.endObject()
    }
}
