/*
 * Turns a JSON object with token and debug_info keys into a KindredFirebaseToken and back. The
 * nested debug_info object is not parsed here. It goes to a DebugInfo adapter obtained from the
 * same Moshi instance, which in turn hands payload to a Payload adapter, so one call reads the
 * whole tree depth-first. Both fields are required and must be non-null.
 */
package com.sylavo.tfam.api.structure

class KindredFirebaseTokenJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<com.sylavo.tfam.api.structure.KindredFirebaseToken>() {
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("token", "debug_info")

    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "token")

    /**
     * Moshi resolves this once when the adapter is built, so every fromJson and toJson call reuses
     * it.
     */
    private val debugInfoAdapter:
            com.squareup.moshi.JsonAdapter<com.sylavo.tfam.api.structure.KindredFirebaseToken.DebugInfo> =
        moshi.adapter(com.sylavo.tfam.api.structure.KindredFirebaseToken.DebugInfo::class.java,
            emptySet(), "debugInfo")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("KindredFirebaseToken").append(')')
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): com.sylavo.tfam.api.structure.KindredFirebaseToken {
        var token: String? = null
        var debugInfo: KindredFirebaseToken.DebugInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> token = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("token",
                    "token", reader)
                1 -> debugInfo = debugInfoAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("debugInfo",
                    "debug_info", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName then skipValue discards both the key and its whole value, including
                    // nested objects or arrays, so extra server fields don't break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"token":"t"} with no debug_info reaches here with debugInfo still null and
        // throws a missing-property error naming debugInfo.
        return com.sylavo.tfam.api.structure.KindredFirebaseToken(
            token = token ?: throw com.squareup.moshi.internal.Util.missingProperty("token", "token", reader),
            debugInfo = debugInfo ?: throw com.squareup.moshi.internal.Util.missingProperty("debugInfo", "debug_info",
                reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter,
                        value_: com.sylavo.tfam.api.structure.KindredFirebaseToken?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("debug_info")
        debugInfoAdapter.toJson(writer, value_.debugInfo)
        writer.endObject()
    }
}
