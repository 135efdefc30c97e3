package com.sylavo.tfam.usecase

import android.content.Context
import android.os.Parcelable
import app.network.CurrencyFormatter
import com.sylavo.tfam.R
import com.sylavo.tfam.api.fieldmap.PackagesEstimateMap
import com.sylavo.tfam.api.fieldmap.PackagesOrderMap
import com.sylavo.tfam.api.structure.PackageAddress
import com.sylavo.tfam.api.structure.PackagesEstimateV4
import com.sylavo.tfam.api.structure.PaymentInfo
import com.sylavo.tfam.api.structure.printv4.PrintV4
import kotlinx.parcelize.Parcelize
import app.payment.PaymentMethodCatalog

// appContext is used only for string resource lookups.

class PrintOrderUsecase(private val appContext: Context) {

    // -------------------------------------------------------------------------
    // View data types
    // -------------------------------------------------------------------------

    /**
     * A single address row as rendered in the Print Order screen.
     */
    @Parcelize
    data class ViewAddress(
        val addressId: Int,
        val name: String,
        var calendarChecked: Boolean,
        var albumChecked: Boolean,
        val isEmpty: Boolean
    ) : Parcelable

    /**
     * A snapshot of everything the Print Order screen needs to render.
     * Built from the server data (PrintV4 + PaymentInfo).
     */
    @Parcelize
    data class ViewData(
        val isFirst: Boolean,
        val hasPrintContract: Boolean,
        val addresses: List<ViewAddress>,
        val paymentMethodTitle: String,
        val hasPaymentMethod: Boolean,       // payment type set and payment status == 1
        val isPaymentError: Boolean,         // payment status == 2
        val paymentMethod: PaymentMethodCatalog.PaymentMethod?,
        val paymentType: Int,
        val shouldCheckRecommendOrder: Boolean,
        val showSctl: Boolean,
        val showCouponLink: Boolean,
        val hasCouponApplied: Boolean        // coupon total price > 0
    ) : Parcelable {

        /** True when there are addresses and every one of them has a non-empty name. */
        fun allAddressesNamed(): Boolean =
            addresses.isNotEmpty() && addresses.all { it.name.isNotEmpty() }

        /** True when at least one address has a calendar or album checked. */
        fun hasAnyChecked(): Boolean =
            addresses.any { it.calendarChecked || it.albumChecked }

        /** True when this is the first order with at least two calendars and one album checked. */
        fun isRecommendEligible(): Boolean =
            isFirst && countCalendarChecked() >= 2 && countAlbumChecked() >= 1

        /**
         * These count addresses, not items; isRecommendEligible compares them against 2 and 1.
         */
        fun countCalendarChecked(): Int = addresses.count { it.calendarChecked }
        fun countAlbumChecked(): Int = addresses.count { it.albumChecked }
    }

    // -------------------------------------------------------------------------
    // Public API — no Android UI calls
    // -------------------------------------------------------------------------

    /**
     * Builds a [ViewData] snapshot from the server responses.
     *
     * @param thisPackageData  print package data
     * @param paymentInfoData  payment info
     * @param countryCode      account country code
     */
    fun createViewData(
        thisPackageData: PrintV4,
        paymentInfoData: PaymentInfo,
        countryCode: String
    ): ViewData {
        // May be null for a type missing from the catalog; the title then falls through to the
        // none label.
        val paymentMethod = PaymentMethodCatalog.PaymentMethod.fromCode(paymentInfoData.paymentType)
        return ViewData(
            isFirst = thisPackageData.isFirst,
            hasPrintContract = hasPrintContract(thisPackageData),
            addresses = buildViewAddresses(thisPackageData),
            paymentMethodTitle = buildPaymentMethodTitle(
                thisPackageData, paymentInfoData, paymentMethod
            ),
            hasPaymentMethod = isPaymentCompleted(paymentInfoData),
            isPaymentError = isPaymentPending(thisPackageData),
            paymentMethod = paymentMethod,
            paymentType = paymentInfoData.paymentType,
            shouldCheckRecommendOrder = hasNoPrintContract(thisPackageData),
            showSctl = isJapanCode(countryCode),
            showCouponLink = isJapan(countryCode),
            hasCouponApplied = hasCouponDiscount(thisPackageData)
        )
    }

    /**
     * Builds the [PackagesEstimateMap] for the estimate API call.
     * Reads check state from [viewData] — no UI components touched here.
     */
    fun buildEstimateMap(viewData: ViewData): PackagesEstimateMap {
        return PackagesEstimateMap.from(buildPackageAddresses(viewData))
    }

    /**
     * Builds the [PackagesOrderMap] for the order API call.
     */
    fun buildOrderMap(viewData: ViewData): PackagesOrderMap {
        // Every order is sent with Payment(true).
        return PackagesOrderMap.from(
            viewData.paymentType,
            PackagesOrderMap.Payment(true),
            buildPackageAddresses(viewData)
        )
    }

    /**
     * Formats the two charge lines (this month and, when it differs, next month).
     */
    fun buildChargeData(estimateData: PackagesEstimateV4): ChargeData {
        // Requires at least two estimates, with index 0 for this month and index 1 for next month;
        // fewer throws IndexOutOfBoundsException. With no coupon the suffix is an empty string, so
        // the concatenation adds nothing.
        val couponCurrent = if (estimateData.estimates[0].couponTotalPrice > 0) {
            appContext.getString(
                R.string.coupon_applied,
                CurrencyFormatter.formatPrice(estimateData.estimates[0].couponTotalPrice, estimateData.currencyCode)
            )
        } else ""

        val currentTotal = appContext.getString(
            R.string.charge_today,
            CurrencyFormatter.formatPrice(estimateData.estimates[0].totalWithoutTax, estimateData.currencyCode)
        ) + couponCurrent

        val couponNext = if (estimateData.estimates[1].couponTotalPrice > 0) {
            appContext.getString(
                R.string.coupon_applied,
                CurrencyFormatter.formatPrice(estimateData.estimates[1].couponTotalPrice, estimateData.currencyCode)
            )
        } else ""

        // The next-month line is dropped only when both totals without tax are equal; coupon
        // amounts are not compared. For example, 1000 and 1000 give null, while 1000 and 1500 add
        // a second line.
        val nextTotal = if (estimateData.estimates[0].totalWithoutTax == estimateData.estimates[1].totalWithoutTax) {
            null
        } else {
            appContext.getString(
                R.string.charge_next_month,
                CurrencyFormatter.formatPrice(estimateData.estimates[1].totalWithoutTax, estimateData.currencyCode)
            ) + couponNext
        }

        return ChargeData(thisMonth = currentTotal, nextMonth = nextTotal)
    }

    /**
     * Result of [buildChargeData]. Two-line price display.
     */
    data class ChargeData(val thisMonth: String, val nextMonth: String?)

    /**
     * Marks the calendar checkbox for [addressId] as checked in [viewData]
     * and returns the same [viewData].
     */
    fun markCalendarChecked(addressId: Int, viewData: ViewData): ViewData {
        /**
         * calendarChecked is a var, so this changes the ViewAddress objects in place, and anyone
         * holding the same viewData sees the change. An unknown id changes nothing, and repeated
         * ids are all marked.
         */
        viewData.addresses.forEach { addr ->
            if (addressId == addr.addressId) addr.calendarChecked = true
        }
        return viewData
    }

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    private fun buildViewAddresses(data: PrintV4): List<ViewAddress> {
        // Addresses built from server data always have isEmpty set to false.
        return data.addresses.map { addr ->
            ViewAddress(
                addressId = addr.addressId,
                name = addr.name,
                calendarChecked = hasPackageOneForAddress(addr.addressId, data),
                albumChecked = hasPackageTwoForAddress(addr.addressId, data),
                isEmpty = false
            )
        }
    }

    /**
     * Every address always sends both packages with a quantity of 1 or 0, so an unchecked item is
     * sent as 0 rather than left out. For example, calendar only gives [(1,1), (2,0)].
     */
    private fun buildPackageAddresses(viewData: ViewData): ArrayList<PackageAddress> {
        return ArrayList(viewData.addresses.map { addr ->
            PackageAddress(
                addr.addressId,
                arrayOf(
                    PackageAddress.Package(1, if (addr.calendarChecked) 1 else 0),
                    PackageAddress.Package(2, if (addr.albumChecked) 1 else 0)
                )
            )
        })
    }

    private fun hasPrintContract(data: PrintV4): Boolean = data.hasPrintContract()

    // Package id 1 is the calendar.
    private fun hasPackageOneForAddress(addressId: Int, data: PrintV4): Boolean {
        // Any matching row is enough, so duplicate rows give the same result.
        return data.packagePrintAddresses.any {
            it.packageId == 1 && it.addressId == addressId
        }
    }

    // Package id 2 is the album.
    private fun hasPackageTwoForAddress(addressId: Int, data: PrintV4): Boolean {
        return data.packagePrintAddresses.any {
            it.packageId == 2 && it.addressId == addressId
        }
    }

    private fun isPaymentCompleted(paymentInfo: PaymentInfo): Boolean {
        // A payment type of 0 counts as unset even when the status is 1.
        return (paymentInfo.paymentType != 0) && paymentInfo.paymentStatus == 1
    }

    /**
     * Reads the status from the PrintV4's own paymentInfo, not from the separate PaymentInfo
     * passed to createViewData.
     */
    private fun isPaymentPending(data: PrintV4): Boolean {
        return data.paymentInfo.paymentStatus == 2
    }

    private fun hasCouponDiscount(data: PrintV4): Boolean = data.priceInfo.couponTotalPrice > 0

    /**
     * An exact, case-sensitive match, so "jp" is false. isJapanCode uses the same test.
     */
    private fun isJapan(countryCode: String): Boolean = countryCode == "JP"

    private fun isJapanCode(countryCode: String): Boolean = countryCode == "JP"

    private fun hasNoPrintContract(data: PrintV4): Boolean = !data.hasPrintContract()

    private fun buildPaymentMethodTitle(
        thisPackageData: PrintV4,
        paymentInfoData: PaymentInfo,
        paymentMethod: PaymentMethodCatalog.PaymentMethod?
    ): String {
        var title = when (paymentMethod) {
            PaymentMethodCatalog.PaymentMethod.CREDIT_CARD -> {
                val customer = paymentInfoData.customer
                // Without a customer the generic card label is shown, without the last card
                // digits.
                if (customer != null) appContext.getString(R.string.post_option_credit_card_register, customer.creditCardLastNumber)
                else appContext.getString(R.string.post_option_credit_card)
            }
            PaymentMethodCatalog.PaymentMethod.DOCOMO -> appContext.getString(R.string.post_option_docomo)
            PaymentMethodCatalog.PaymentMethod.SOFTBANK -> appContext.getString(R.string.post_option_softbank)
            PaymentMethodCatalog.PaymentMethod.AU -> appContext.getString(R.string.post_option_au)
            else -> appContext.getString(R.string.post_option_none)
        }
        // The wrap is applied after the method is chosen, so the wrapped text contains either the
        // method label or the none label.
        if (isPaymentPending(thisPackageData)) {
            title = appContext.getString(R.string.common_you_chose_x, title)
        }
        return title
    }
}
