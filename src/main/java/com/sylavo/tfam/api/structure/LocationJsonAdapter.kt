/*
 * Converts Location to and from a JSON object with the string keys "country" and "region", using a
 * string adapter taken from the supplied Moshi instance. Reading makes one pass over the object.
 * It matches each key against a fixed option table and keeps matched values in nullable locals.
 * The Location is built only after the closing brace. Writing emits both keys in a fixed order.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress("DEPRECATION", "PropertyName", "LocalVariableName", "RedundantVisibilityModifier", "UNUSED_VARIABLE", "RedundantModalityModifier", "CanBeVal", "CanBeParameter", "MemberVisibilityCanBePrivate", "RemoveRedundantQualifierName", "PrivatePropertyName", "FunctionName")
internal class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<Location>() {
    /**
     * Index order here drives the when branches below: 0 is country and 1 is region.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("country", "region")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "country")

    @Suppress("DEPRECATION")
    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Location").append(')')
    }

    public override fun fromJson(reader: JsonReader): Location {
        var localReader: JsonReader = reader
        var country: String? = null
        var region: String? = null
        reader.beginObject()
        // Keys may arrive in any order, and a key seen twice keeps its last value because each
        // match reassigns the local.
        while (reader.hasNext()) {
            when (localReader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    localReader.skipName()
                    localReader.skipValue()
                }
                // An explicit JSON null fails here, while an absent key is caught only after the
                // loop.
                0 -> country =
                        stringAdapter.fromJson(localReader) ?: throw Util.unexpectedNull("country", "country",
                                localReader)
                1 -> region =
                        stringAdapter.fromJson(localReader) ?: throw Util.unexpectedNull("region", "region",
                                localReader)
            }
        }
        localReader.endObject()
        // Each field must have appeared at least once, or missingProperty builds the exception
        // that is thrown.
        return Location(
                country = country ?: throw Util.missingProperty("country", "country", localReader),
                region = region ?: throw Util.missingProperty("region", "region", localReader)
                )
    }

    public override fun toJson(writer: JsonWriter, value_: Location?): Unit {
        var localWriter: JsonWriter = writer
        if (value_ == null) {
            // Null is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        localWriter.beginObject()
        localWriter.name("country")
        stringAdapter.toJson(localWriter, value_.country)
        localWriter.name("region")
        stringAdapter.toJson(localWriter, value_.region)
        localWriter.endObject()
    }
}
