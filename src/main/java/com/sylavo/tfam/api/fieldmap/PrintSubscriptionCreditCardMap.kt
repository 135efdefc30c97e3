/*
 * Builds the flat string form fields for a credit-card print subscription request from an email, a
 * token and a PrintSubscriptionInfo. The constructor is private, so from is the only way to create
 * one.
 */
package com.sylavo.tfam.api.fieldmap

import com.sylavo.tfam.print.PrintSubscriptionInfo

class PrintSubscriptionCreditCardMap private constructor(): HashMap<String, String>() {
    companion object {
        fun from(email: String,
                 token: String,
                 printSubscriptionInfo: PrintSubscriptionInfo): PrintSubscriptionCreditCardMap {
            return PrintSubscriptionCreditCardMap().apply {
                put("payment_type", "1")
                put("before_limit_count", printSubscriptionInfo.beforeLimitCount.toString())
                put("limit_count", printSubscriptionInfo.limitCount.toString())
                // contentToString turns each id array into one bracketed string, so ids 3 and 7
                // become "[3, 7]" under a single key, not separate indexed keys.
                put("before_address_ids", printSubscriptionInfo.beforeAddressIds.contentToString())
                put("delete_address_ids", printSubscriptionInfo.deleteAddressIds.contentToString())
                put("token", token)
                put("payment[email]", email)
            }
        }
    }
}
