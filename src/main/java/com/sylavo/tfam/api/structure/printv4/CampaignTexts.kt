/*
 * Holds five required strings read from a JSON object under snake_case keys such as select_address
 * and card_regist_form, and none of them may be null.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignTexts(
    @Json(name = "select_address") val selectAddress: String,
    @Json(name = "card_top") val cardTop: String,
    @Json(name = "card_regist_form") val cardRegistForm: String,
    @Json(name = "account_info") val accountInfo: String,
    @Json(name = "add_address") val addAddress: String
)
