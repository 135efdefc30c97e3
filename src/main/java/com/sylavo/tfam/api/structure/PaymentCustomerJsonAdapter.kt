/*
 * Converts PaymentCustomer to and from JSON using Moshi's streaming reader and writer, mapping six
 * snake_case keys to constructor arguments. Reading collects each value into a nullable local and
 * builds the object only after the closing brace, so the order of keys in the input does not
 * matter. Writing emits all six keys in a fixed order. The companion's Options table and the three
 * delegate adapters are built once and used in both directions.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

/**
 * These key names are shared by the Options table, the error messages and toJson.
 */
const val PM_NAME_CUSTOMER_ID  = "customer_id"
const val PM_NAME_EMAIL        = "email"
const val PM_NAME_NAME         = "name"
const val PM_NAME_CC_LAST_NR   = "last4"
const val PM_NAME_EXP_YEAR     = "exp_year"
const val PM_NAME_EXP_MONTH    = "exp_month"


class PaymentCustomerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentCustomer>() {

    companion object {
        /**
         * The order here matters. selectName returns the position of the matched key, from 0 for
         * customer_id to 5 for exp_month, and the when branches in fromJson depend on those
         * indexes.
         */
        private val options: JsonReader.Options =
            JsonReader.Options.of(
                PM_NAME_CUSTOMER_ID,
                PM_NAME_EMAIL,
                PM_NAME_NAME,
                PM_NAME_CC_LAST_NR,
                PM_NAME_EXP_YEAR,
                PM_NAME_EXP_MONTH,
            )

    }

    /**
     * One String adapter serves customer_id, name and last4. The last argument is the property
     * name that Moshi reports if the lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "customerId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "email")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, kotlin.collections.emptySet(), "expirationYear")

    override fun fromJson(reader: JsonReader): PaymentCustomer {
        var customerId: String? = null
        var email: String? = null
        var name: String? = null
        var creditCardLastNumber: String? = null
        var expirationYear: Int? = null
        var expirationMonth: Int? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, so {"name":"a","name":"b"} gives name b.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> customerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customerId", PM_NAME_CUSTOMER_ID,
                    reader)
                // email is the only field that may be null or absent, and it stays null in either
                // case.
                1 -> email = nullableStringAdapter.fromJson(reader)

                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", PM_NAME_NAME, reader)

                3 -> creditCardLastNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creditCardLastNumber",
                    PM_NAME_CC_LAST_NR, reader)

                4 -> expirationYear = intAdapter.fromJson(reader)?: throw Util.unexpectedNull("expirationYear",
                    PM_NAME_EXP_YEAR, reader)

                5 -> expirationMonth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expirationMonth",
                    PM_NAME_EXP_MONTH, reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key is dropped together with its whole value, including nested
                    // objects.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key present as null has already failed in the loop through unexpectedNull. A key that
        // never appeared fails here through missingProperty.
        return PaymentCustomer(
            customerId = customerId ?: throw Util.missingProperty("customerId", PM_NAME_CUSTOMER_ID, reader),
            email = email,
            name = name ?: throw Util.missingProperty("name", PM_NAME_NAME, reader),
            creditCardLastNumber = creditCardLastNumber ?: throw Util.missingProperty("creditCardLastNumber",
                PM_NAME_CC_LAST_NR, reader),
            expirationYear = expirationYear ?: throw Util.missingProperty("expirationYear", PM_NAME_EXP_YEAR, reader),
            expirationMonth = expirationMonth ?: throw Util.missingProperty("expirationMonth", PM_NAME_EXP_MONTH, reader),
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: PaymentCustomer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(PM_NAME_CUSTOMER_ID)
        stringAdapter.toJson(writer, value_.customerId)
        // Whether a null email is written depends on the writer. By default Moshi drops the name
        // along with the null unless serializeNulls is set.
        writer.name(PM_NAME_EMAIL)
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name(PM_NAME_NAME)
        stringAdapter.toJson(writer, value_.name)
        writer.name(PM_NAME_CC_LAST_NR)
        stringAdapter.toJson(writer, value_.creditCardLastNumber)
        writer.name(PM_NAME_EXP_YEAR)
        intAdapter.toJson(writer, value_.expirationYear)
        writer.name(PM_NAME_EXP_MONTH)
        intAdapter.toJson(writer, value_.expirationMonth)
        writer.endObject()
    }

    /**
     * Capacity 37 is the exact length: 21 for "GeneratedJsonAdapter(", 15 for "PaymentCustomer"
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("PaymentCustomer")
        append(')')
    }
}
