/*
 * Converts AdditionalInformations to and from a JSON object, passing each field to a child adapter
 * taken from the Moshi instance at construction. fromJson reads keys in any order into nullable
 * locals and builds the object only after the JSON object closes. toJson writes all three keys in
 * a fixed order.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdditionalInformationsJsonAdapter(moshi: Moshi) : JsonAdapter<AdditionalInformations>() {

    /**
     * Option indexes follow this order, so the when branches in fromJson depend on it:
     * banner_images is 0, select_address_header_image is 1 and campaign_texts is 2.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("banner_images", "select_address_header_image", "campaign_texts")

    private val bannerImagesAdapter: JsonAdapter<BannerImages> =
        moshi.adapter(BannerImages::class.java, emptySet(), "bannerImages")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "selectAddressHeaderImage")

    private val nullableCampaignTextsAdapter: JsonAdapter<CampaignTexts> =
        moshi.adapter(CampaignTexts::class.java, emptySet(), "campaignTexts")

    override fun fromJson(reader: JsonReader): AdditionalInformations {
        var bannerImages: BannerImages? = null
        var selectAddressHeaderImage: String? = null
        var campaignTexts: CampaignTexts? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required field fails at once, while a repeated key overwrites
                // the value read earlier.
                0 -> bannerImages = bannerImagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "bannerImages", "banner_images", reader
                )
                1 -> selectAddressHeaderImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "selectAddressHeaderImage", "select_address_header_image", reader
                )
                // There is no null check here because campaignTexts is the only nullable field,
                // and an absent key leaves it null.
                2 -> campaignTexts = nullableCampaignTextsAdapter.fromJson(reader)
                -1 -> {
                    // selectName did not consume an unknown name, so both the name and its value
                    // are skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required local still null here means its key never appeared, so this raises a
        // missing-property error rather than an unexpected-null one.
        return AdditionalInformations(
            bannerImages = bannerImages ?: throw Util.missingProperty("bannerImages", "banner_images", reader),
            selectAddressHeaderImage = selectAddressHeaderImage ?: throw Util.missingProperty(
                "selectAddressHeaderImage", "select_address_header_image", reader
            ),
            campaignTexts = campaignTexts
        )
    }

    override fun toJson(writer: JsonWriter, value: AdditionalInformations?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("banner_images")
        bannerImagesAdapter.toJson(writer, value.bannerImages)
        writer.name("select_address_header_image")
        stringAdapter.toJson(writer, value.selectAddressHeaderImage)
        writer.name("campaign_texts")
        nullableCampaignTextsAdapter.toJson(writer, value.campaignTexts)
        writer.endObject()
    }

    /**
     * The initial capacity of 44 is the exact length of the result: 21 for the prefix, 22 for the
     * type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("AdditionalInformations").append(')')
    }
}
