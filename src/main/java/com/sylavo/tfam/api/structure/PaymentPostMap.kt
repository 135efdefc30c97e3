/*
 * Builds a string map with the payment type, written as decimal text, and the token, each under
 * its own key.
 */
package com.sylavo.tfam.api.structure

class PaymentPostMap : HashMap<String, String>() {

    companion object {
        fun from (payment_type: Int, token: String): PaymentPostMap {
            val map = PaymentPostMap()
            map["payment_type"] = payment_type.toString()
            map["token"] = token
            return map
        }
    }

}
