/*
 * Turns a print-screen response, its server-supplied top contents, the family country code,
 * contract info and the last-month trial flag into one ViewData snapshot for the screen.
 * createViewData is the only public entry point: it fills each field by calling a private builder
 * or predicate, and each of these reads only its arguments, string and color resources from the
 * context, the SwitchFeatureCache singleton and the current date. No state is kept between calls,
 * so a call can be repeated. Results still change with the device's day of month and the cached
 * feature switches.
 */
package app.album

import android.content.Context
import app.address2.Country
import app.album2.AlbumData
import app.album2.CalendarData
import app.cloud.SwitchFeatureCache
import app.extensions.dayOfMonth
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.ContractsJson
import com.sylavo.tfam.api.structure.PrintTopContents
import com.sylavo.tfam.api.structure.printv4.PrintAddress
import com.sylavo.tfam.api.structure.printv4.PrintV4
import com.sylavo.tfam.api.structure.printv4.TriedLastMonth
import java.util.Calendar

class PrintViewDataFactory(private val context: Context) {

    /* Data classes */

    data class ViewData(
        val statusText: String,
        val copyData: CopyData,
        val mainButtonData: MainButtonData,
        val thumbnailData: ThumbnailData,
        val addresses: List<AddressItem>,
        val trialAddresses: List<TrialAddress>,
        val forceAccountRegistration: Boolean,
        val showMonthlySubscriptionLink: Boolean,
        val freeAddressLimitCount: Int,
        val showPastCalendarLink: Boolean,
        var isYearlyContract: Boolean,
        var shouldShowAlbumBinderDialog: Boolean,
        val shouldShowAlbumPreview: Boolean,
        val isFirst: Boolean,
        val shouldShowTrialAppeal: Boolean,
        val triedAppealType: DeliveryStatus
    )

    data class CopyData(
        val text: String,
        val color: Int
    )

    data class ThumbnailData(
        val calendarData: CalendarData,
        val albumData: AlbumData
    )

    data class MainButtonData(
        val text: String,
        val contentPath: String
    )

    data class TrialAddress(
        val addressType: Int,
        val name: String,
        val linkText: String
    )

    /**
     * Lets the address list mix ActiveAddress and DummyAddress rows while every row still carries
     * a copied PrintAddress and a display name.
     */
    interface AddressItem {
        val printAddress: com.sylavo.tfam.api.structure.PrintAddress
        val name: String
    }

    data class ActiveAddress(
        override val printAddress: com.sylavo.tfam.api.structure.PrintAddress,
        override val name: String,
        val address: String
    ) : AddressItem

    data class DummyAddress(
        override val printAddress: com.sylavo.tfam.api.structure.PrintAddress,
        override val name: String
    ) : AddressItem

    /* Factory methods */
    fun createViewData(
        printData: PrintV4,
        contentsData: PrintTopContents,
        familyCountryCode: String,
        contractsJson: ContractsJson,
        triedLastMonth: TriedLastMonth
    ): ViewData {
        // contentsData.contents is force-unwrapped here and in buildCopyData, so a response
        // without contents throws instead of producing ViewData.
        return ViewData(
            statusText = contentsData.contents!!.status.text,
            copyData = buildCopyData(contentsData),
            mainButtonData = MainButtonData(
                text = contentsData.contents!!.mainButton.text,
                contentPath = contentsData.contents!!.mainButton.contentPath
            ),
            thumbnailData = buildThumbnailData(printData),
            addresses = buildAddressItems(printData, familyCountryCode),
            trialAddresses = buildTrialAddresses(printData),
            forceAccountRegistration = isDummyPaymentUser(contractsJson),
            showMonthlySubscriptionLink = lacksPrintContract(printData),
            freeAddressLimitCount = printData.printItems.calendarItem.freeAddressCountLimit,
            showPastCalendarLink = isJapan(familyCountryCode),
            isYearlyContract = printData.isYearlyContract,
            shouldShowAlbumBinderDialog = hasAlbumOrderInJapan(printData, familyCountryCode),
            shouldShowAlbumPreview = hasUsableAlbumPackage(printData),
            isFirst = printData.isFirst,
            shouldShowTrialAppeal = isNewUserWithoutPayment(printData),
            triedAppealType = deliveryStatus(triedLastMonth.triedLastMonth == 1)
        )
    }

    private fun buildThumbnailData(printData: PrintV4): ThumbnailData {
        return ThumbnailData(
            calendarData = CalendarData.create(printData),
            albumData = AlbumData.create(printData)
        )
    }

    private fun buildTrialAddresses(printData: PrintV4): List<TrialAddress> {
        val items = ArrayList<TrialAddress>()

        // Trial placeholder rows are offered only when the calendar item reports isFirst;
        // otherwise the list stays empty.
        if (!printData.printItems.calendarItem.isFirst) return items

        // The slot count is the largest of the free limit, the additional limit and the current
        // address count. Example: limits 3 and 2 with 1 address gives max(3, max(2, 1)) = 3. If
        // there are more addresses than either limit, the result equals the address count.
        val normalLimit = Math.max(
            printData.printItems.calendarItem.freeAddressCountLimit,
            Math.max(
                printData.printItems.calendarItem.additionalAddressCountLimit,
                printData.addresses.size
            )
        )

        // With the example above, remaining is 3 - 1 = 2 placeholder rows.
        val remaining = normalLimit - printData.addresses.size

        if (remaining <= 0) return items

        // Count normal addresses
        val normalCount = printData.addresses.count { it.addressType == 1 }

        // Only the first placeholder becomes a create-address row (type 1), and only when no
        // address of type 1 exists yet; the rest are type 99 send-address rows. Labels continue
        // the numbering after the existing addresses, so in the example they are 2 and 3.
        items.addAll(List(remaining) { index ->
            val isCreateAddress = normalCount == 0 && index == 0

            TrialAddress(
                addressType = if (isCreateAddress) 1 else 99,
                name = context.getString(
                    R.string.message_trial_request_address_index,
                    printData.addresses.size + index + 1
                ),
                linkText = context.getString(
                    if (isCreateAddress) R.string.action_create_address
                    else R.string.action_send_address
                )
            )
        })

        return items
    }


    /**
     * Keeps the order of printData.addresses and returns one row per address. A row becomes active
     * only when status is 1.
     */
    private fun buildAddressItems(printData: PrintV4, family: String): List<AddressItem> {
        val items = ArrayList<AddressItem>()
        val country = Country.fromCode(family)

        for (address in printData.addresses) {
            if (address.status == 1) {
                // For these rows address.name is force-unwrapped, so a status-1 address without a
                // name throws.
                items.add(
                    ActiveAddress(
                        printAddress = com.sylavo.tfam.api.structure.PrintAddress(
                            address.name,
                            address.address1,
                            address.address2,
                            address.postalCode,
                            address.countryCode,
                            address.addressId,
                            address.familyId,
                            address.locationId,
                            address.addressType,
                            address.regDate,
                            address.isActive,
                            address.status
                        ),
                        name = address.name!!,
                        address = addressLabel(address, country)
                    )
                )
            } else {
                // Other statuses keep the copied data but show the generic no_name string instead
                // of the address's own name.
                items.add(
                    DummyAddress(
                        printAddress = com.sylavo.tfam.api.structure.PrintAddress(
                            address.name,
                            address.address1,
                            address.address2,
                            address.postalCode,
                            address.countryCode,
                            address.addressId,
                            address.familyId,
                            address.locationId,
                            address.addressType,
                            address.regDate,
                            address.isActive,
                            address.status
                        ),
                        name = context.getString(R.string.no_name)
                    )
                )
            }
        }

        return items
    }

    /**
     * The country's format string receives address1 and address2 as its first and second
     * arguments.
     */
    private fun addressLabel(address: PrintAddress, country: Country): String {
        return context.getString(
            country.addressFormatResId,
            address.address1,
            address.address2
        )
    }

    private fun buildCopyData(contents: PrintTopContents): CopyData {
        // An error copy is shown in purple_700; any other copy uses colorPrimary.
        val color = if (contents.contents!!.copy.isError)
            androidx.core.content.ContextCompat.getColor(context, R.color.purple_700)
        else
            androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary)

        return CopyData(
            contents.contents!!.copy.text,
            color
        )
    }

    private fun isDummyPaymentUser(json: ContractsJson): Boolean {
        // Registration is forced only when all three flags hold. user and contracts are
        // force-unwrapped, so either one being null throws.
        return json.user!!.isDummyEmail && json.user!!.isPaymentUser && json.contracts!!.hasContracts
    }

    /* Business logic */
    private fun lacksPrintContract(printData: PrintV4): Boolean {
        return !printData.hasPrintContract()
    }

    private fun isJapan(countryCode: String): Boolean {
        return countryCode == "JP"
    }

    private fun hasAlbumOrderInJapan(printData: PrintV4, countryCode: String): Boolean {
        return printData.hasAlbumOrder() && isJapan(countryCode)
    }

    private fun hasUsableAlbumPackage(printData: PrintV4): Boolean {

        // Check if the family's storage is full.
        val features = SwitchFeatureCache.getInstance().features
        // The cache is only consulted when the features are loaded. When they are null this check
        // does not block the preview.
        if (features != null && !features.isMemoryAvailable) return false

        // Get the first album package item
        val item = printData.packageItems.firstOrNull { it.itemType == 2 }
            ?: return false

        val packageAddresses = printData.packagePrintAddresses

        // If no package address is active
        val activeAddresses = packageAddresses.filter { it.status == 1 }

        // When no package address has status 1, any album package (itemType 2) is enough to show
        // the preview.
        if (activeAddresses.isEmpty()) return true

        // Otherwise require at least one active address for this package
        val matchingActiveAddresses = packageAddresses.filter {
            it.packageId == item.packageId && it.status == 1
        }

        return matchingActiveAddresses.isNotEmpty()
    }

    private fun isNewUserWithoutPayment(printData: PrintV4): Boolean {
        // All three must hold: first visit, no addresses at all, and no payment info.
        return printData.isFirst &&
                printData.addresses.size == 0 &&
                !printData.paymentInfo.hasPaymentInfo()
    }

    /**
     * The result depends on the day the method runs. With a delivery last month, day 5 gives
     * Delivered and day 15 gives InProcessOfDelivery; without one, the day is ignored.
     */
    private fun deliveryStatus(hasDelivery: Boolean): DeliveryStatus {
        val calendar = Calendar.getInstance()

        return if (!hasDelivery) {
            DeliveryStatus.None
        } else {
            val day = calendar.dayOfMonth()
            if (day in 1..9) DeliveryStatus.Delivered else DeliveryStatus.InProcessOfDelivery
        }
    }

    enum class DeliveryStatus {
        Delivered,
        InProcessOfDelivery,
        None
    }
}
