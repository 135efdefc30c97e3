/*
 * Maps the payload object's uid and family_id keys to two Long properties, sharing one Long
 * adapter for both because they have the same type. Keys may arrive in any order. Each is kept in
 * a nullable local until the object closes, and then both must be present.
 */
package com.sylavo.tfam.api.structure

class KindredFirebaseToken_DebugInfo_PayloadJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<KindredFirebaseToken.DebugInfo.Payload>() {
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("uid", "family_id")

    /**
     * The primitive Long adapter rejects null and non-integral numbers: a JSON number like 12.0
     * still reads as 12, while 12.5 throws.
     */
    private val longAdapter: com.squareup.moshi.JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "uid")

    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("KindredFirebaseToken.DebugInfo.Payload").append(')')
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader):
            KindredFirebaseToken.DebugInfo.Payload {
        var uid: Long? = null
        var familyId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> uid = longAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("uid",
                    "uid", reader)
                // Because longAdapter is reused, both branches look alike; only the names passed
                // to unexpectedNull tell the two fields apart in the error.
                1 -> familyId = longAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("familyId",
                    "family_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return KindredFirebaseToken.DebugInfo.Payload(
            uid = uid ?: throw com.squareup.moshi.internal.Util.missingProperty("uid", "uid", reader),
            familyId = familyId ?: throw com.squareup.moshi.internal.Util.missingProperty("familyId", "family_id",
                reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter,
                        value_: KindredFirebaseToken.DebugInfo.Payload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output order is fixed as uid then family_id, whatever order they were read in.
        writer.beginObject()
        writer.name("uid")
        longAdapter.toJson(writer, value_.uid)
        writer.name("family_id")
        longAdapter.toJson(writer, value_.familyId)
        writer.endObject()
    }
}
