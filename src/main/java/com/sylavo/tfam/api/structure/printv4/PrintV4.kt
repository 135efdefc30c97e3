/*
 * Holds one print order response: addresses, packages and their items, the calendar and album
 * print items, payment and price data, contract and processing flags, two calendar texts and
 * refill data. Each property maps to a snake_case JSON key through its @Json name, and none of
 * them is nullable. The two helper methods derive contract state only from printItems.
 */
package com.sylavo.tfam.api.structure.printv4

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrintV4(
    @Json(name = "addresses")
    val addresses: List<PrintAddress>,
    @Json(name = "package_print_addressess")
    val packagePrintAddresses: List<PackagePrintAddress>,
    @Json(name = "packages")
    val packages: List<Package>,
    @Json(name = "package_items")
    val packageItems: List<PackageItem>,
    @Json(name = "items")
    val items: List<Item>,
    @Json(name = "print_items")
    val printItems: PrintItems,
    @Json(name = "payment_info")
    val paymentInfo: PaymentInfo,
    @Json(name = "additional_informations")
    val additionalInformations: AdditionalInformations,
    @Json(name = "is_first")
    val isFirst: Boolean,
    @Json(name = "is_processing")
    val isProcessing: Boolean,
    @Json(name = "global_price_info")
    val priceInfo: GlobalPriceInfo,
    @Json(name = "is_yearly_contract")
    val isYearlyContract: Boolean,
    @Json(name = "is_available_yearly_contract")
    val isAvailableYearlyContract: Boolean,
    @Json(name = "calendar_text_3")
    val calendarText3: String,
    @Json(name = "calendar_text_4")
    val calendarText4: String,
    @Json(name = "refill")
    val refill: Refill,
) {
    // True when either the calendar or the album item has a contract.
    fun hasPrintContract(): Boolean =
        printItems.run { calendarItem.hasContract || albumItem.hasContract }

    /**
     * Looks only at the album item, so a contract on the calendar item alone makes
     * hasPrintContract true but this false.
     */
    fun hasAlbumOrder(): Boolean =
        printItems.run { albumItem.hasContract }
}
