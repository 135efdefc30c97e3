/*
 * Puts the payment type, token and email into a plain HashMap of form fields for a payment post,
 * which keeps no key order.
 */
package com.sylavo.tfam.api.fieldmap

class PaymentPostMap : HashMap<String, String>() {
    companion object {
        fun from(paymentType: Int, token: String, email: String): PaymentPostMap {
            val m = PaymentPostMap()
            m["payment_type"] = paymentType.toString()
            m["token"] = token
            m["email"] = email
            return m
        }
    }
}
