/*
 * Builds a string map that holds a payment type and a token under fixed keys.
 */
package com.sylavo.tfam.api.fieldmap

class PrintCreditCardEditInfoMap : HashMap<String, String>() {

    companion object {
        fun from(payment_type: Int, token: String): PrintCreditCardEditInfoMap {
            val map = PrintCreditCardEditInfoMap()
            // The integer is stored as its decimal text, so 3 becomes "3".
            map["payment_type"] = payment_type.toString()
            map["token"] = token
            return map
        }
    }
}
