/*
 * Holds the banner images, a required select_address_header_image string and optional campaign
 * texts read from one JSON object.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdditionalInformations(
    @Json(name = "banner_images") val bannerImages: BannerImages,
    @Json(name = "select_address_header_image") val selectAddressHeaderImage: String,
    @Json(name = "campaign_texts") val campaignTexts: CampaignTexts?
)
