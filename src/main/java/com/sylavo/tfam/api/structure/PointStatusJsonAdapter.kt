/*
 * Converts PointStatus to and from JSON, treating balance as required and the two nearest-expiry
 * fields as optional. fromJson walks the keys in any order and skips unknown ones. Only balance
 * throws when it is null or absent; the expiry fields stay null in either case. toJson writes all
 * three keys and passes any nulls to the nullable adapters.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PointStatusJsonAdapter(moshi: Moshi) : JsonAdapter<PointStatus>() {
    private val options: JsonReader.Options = JsonReader.Options.of("balance",
        "nearest_expire_points", "nearest_expire_date")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
        emptySet(), "balance")

    /**
     * javaObjectType requests the boxed Integer type, so this adapter can return null instead of
     * demanding a primitive int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "nearestExpirePoints")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
        emptySet(), "nearestExpireDate")

    override fun fromJson(reader: JsonReader): PointStatus {
        var balance: Int? = null
        var nearestExpirePoints: Int? = null
        var nearestExpireDate: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    balance = intAdapter.fromJson(reader) ?: throw unexpectedNull("balance",
                            "balance", reader)
                }
                1 -> {
                    // There is no null check here: {"balance":10,"nearest_expire_points":null}
                    // gives nearestExpirePoints as null, the same as leaving the key out.
                    nearestExpirePoints = nullableIntAdapter.fromJson(reader)
                }
                2 -> {
                    nearestExpireDate = nullableLongAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A repeated balance key keeps its last value, because each branch simply reassigns its
        // local.
        return PointStatus(balance=balance ?: throw missingProperty("balance","balance" , reader),
            nearestExpirePoints = nearestExpirePoints,
            nearestExpireDate = nearestExpireDate)
    }

    override fun toJson(writer: JsonWriter, value: PointStatus?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("balance")
        intAdapter.toJson(writer, value.balance)
        writer.name("nearest_expire_points")
        nullableIntAdapter.toJson(writer, value.nearestExpirePoints)
        writer.name("nearest_expire_date")
        nullableLongAdapter.toJson(writer, value.nearestExpireDate)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PointStatus)"
}
