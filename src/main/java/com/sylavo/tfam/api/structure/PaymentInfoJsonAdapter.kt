/*
 * Parses and writes PaymentInfo JSON. The nested customer object is handed to whatever
 * PaymentCustomer adapter the same Moshi instance resolves. Both integer codes are required, while
 * customer may be null or missing. Keys are matched by their position in the Options table, and
 * values are held in locals until the object closes.
 */
package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class PaymentInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentInfo>() {

    companion object {
        /**
         * Position matters here: 0 is customer, 1 is payment_type and 2 is payment_status, as the
         * when branches in fromJson expect.
         */
        private val options: JsonReader.Options =
            JsonReader.Options.of(
                "customer",
                "payment_type",
                "payment_status",
        )

    }

    private val nullablePaymentCustomerAdapter: JsonAdapter<PaymentCustomer?> = moshi.adapter(PaymentCustomer::class.java, kotlin.collections.emptySet(), "customer")
    /**
     * This adapter is shared by payment_type and payment_status.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, kotlin.collections.emptySet(), "paymentType")

    override fun fromJson(reader: JsonReader): PaymentInfo {
        var customer: PaymentCustomer? = null
        var paymentType: Int? = null
        var paymentStatus: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null and an absent key both leave customer null. A present object goes to
                // the nested adapter, and its exceptions propagate out of this call.
                0 -> customer = nullablePaymentCustomerAdapter.fromJson(reader)
                1 -> paymentType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentType",
                    "payment_type", reader)
                2 -> paymentStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentStatus",
                    "payment_status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Codes seen as null have already failed in the loop. Codes never seen fail here through
        // missingProperty.
        return PaymentInfo(
            customer = customer,
            paymentType = paymentType ?: throw Util.missingProperty("paymentType", "payment_type", reader),
            paymentStatus = paymentStatus ?: throw Util.missingProperty("paymentStatus", "payment_status", reader),
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: PaymentInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customer")
        // A null customer is written or dropped according to the writer's serializeNulls setting.
        nullablePaymentCustomerAdapter.toJson(writer, value_.customer)
        writer.name("payment_type")
        intAdapter.toJson(writer, value_.paymentType)
        writer.name("payment_status")
        intAdapter.toJson(writer, value_.paymentStatus)
        writer.endObject()
    }

    /**
     * Capacity 33 is 21 for "GeneratedJsonAdapter(", 11 for "PaymentInfo" and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(")
        append("PaymentInfo")
        append(')')
    }
}
