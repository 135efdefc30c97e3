package com.sylavo.tfam.api.structure

import com.squareup.moshi.JsonClass

/**
 * error stays null when the response omits it or sends null.
 */
@JsonClass(generateAdapter = true)
class PaymentDeletion ( // Result of the action taken.
    val result: Boolean,

    // Extra information related to errors that occurred
    val error: Error?
) {

    enum class Status {
        SUCCESS,
        FAILED_UNDER_CONTRACT,
        FAILED
    }

}
