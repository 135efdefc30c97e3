/*
 * Turns a DVD contract, a payment record or a price estimate into Parcelable view-state objects
 * that hold ready-formatted strings and View visibility constants. buildOrderViewData,
 * buildPaymentInfoData and estimate each pass their input through the same private helpers. The
 * price formatters pick trial or regular amounts. describePayment turns payment status and type
 * into a label, and a pair of visibility helpers switch on whether that label differs from the
 * no-payments string. Each data class writes and reads its fields in a fixed order in its own
 * Parcelable code, so any field change must be made in both places.
 */
package com.sylavo.tfam.usecase

import app.network.CurrencyFormatter

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Address
import com.sylavo.tfam.api.structure.DvdContract
import com.sylavo.tfam.api.structure.DvdEstimatePriceResult
import com.sylavo.tfam.api.structure.DvdPriceDetail
import com.sylavo.tfam.api.structure.DvdPriceOverview
import com.sylavo.tfam.api.structure.PaymentInfo
import kotlinx.parcelize.parcelableCreator

/**
 * Builds all view-ready data needed by the order / estimate flow.
 */
class DvdOrderUsecase(application: Application) {

    /**
     * Application context, used only for the payment strings in describePayment and
     * hasPaymentDescription.
     */
    private val context: Context = application.applicationContext
    /**
     * Application resources, used by the price formatters to fill the placeholders of their format
     * strings.
     */
    private val resources: Resources = application.resources

    /**
     * Strings and visibility values for an order.
     */
    data class OrderViewData(
        val productName: String,
        val orderTotalPrice: String,
        val breakdownPrice: String,
        val nextPrice: String,
        val nextPriceVisibility: Int,      // View.VISIBLE or View.GONE
        val dvdPriceDetails: List<DvdPriceDetail>,
        val currencyCode: String,
        val paymentDescription: String,
        val paymentTextVisibility: Int,
        val paymentEmptyVisibility: Int,
        var addresses: ArrayList<Address>?,
        var isTrial: Boolean
    ) : Parcelable {
        /**
         * Hand-written creator: it must read values in exactly the order writeToParcel writes
         * them, or every later field is misread.
         */
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OrderViewData> = object : Parcelable.Creator<OrderViewData> {
                override fun createFromParcel(parcel: Parcel): OrderViewData {
                    // mapOf evaluates its entries in the order listed, so this order is the read
                    // order. Each read string must be non-null, because the "as String" casts
                    // below reject null.
                    val params = mapOf(
                        "productName" to parcel.readString(),
                        "orderTotalPrice" to parcel.readString(),
                        "breakdownPrice" to parcel.readString(),
                        "nextPrice" to parcel.readString(),
                        "nextPriceVisibility" to parcel.readInt(),
                        "dvdPriceDetails" to ArrayList<DvdPriceDetail>().apply {
                            // Reads the count that writeToParcel wrote before the details. For two
                            // details it reads 2, then two DvdPriceDetail records.
                            val size = parcel.readInt()
                            // Uses the kotlinx.parcelize creator for DvdPriceDetail, matching the
                            // writeToParcel call each detail made when written.
                            repeat(size) { add(parcelableCreator<DvdPriceDetail>().createFromParcel(parcel)) }
                        },
                        "currencyCode" to parcel.readString(),
                        "paymentDescription" to parcel.readString(),
                        "paymentTextVisibility" to parcel.readInt(),
                        "paymentEmptyVisibility" to parcel.readInt(),
                        "addresses" to if (parcel.readInt() != 0) ArrayList<Address>().apply {
                            // Runs only when the presence flag read just before is non-zero: it
                            // reads a count, then that many Address records. A flag of 0 yields
                            // null and reads nothing more.
                            val size = parcel.readInt()
                            repeat(size) { add(Address.CREATOR.createFromParcel(parcel)) }
                        } else null,
                        "isTrial" to (parcel.readInt() != 0)
                    )
                    // Unpacks the map with casts. The two list casts are unchecked for their
                    // element type and rely on the builders above.
                    return OrderViewData(
                        productName = params["productName"] as String,
                        orderTotalPrice = params["orderTotalPrice"] as String,
                        breakdownPrice = params["breakdownPrice"] as String,
                        nextPrice = params["nextPrice"] as String,
                        nextPriceVisibility = params["nextPriceVisibility"] as Int,
                        dvdPriceDetails = params["dvdPriceDetails"] as List<DvdPriceDetail>,
                        currencyCode = params["currencyCode"] as String,
                        paymentDescription = params["paymentDescription"] as String,
                        paymentTextVisibility = params["paymentTextVisibility"] as Int,
                        paymentEmptyVisibility = params["paymentEmptyVisibility"] as Int,
                        addresses = params["addresses"] as ArrayList<Address>?,
                        isTrial = params["isTrial"] as Boolean
                    )
                }

                override fun newArray(size: Int): Array<OrderViewData?> = arrayOfNulls(size)
            }
        }

        /**
         * Write order: four strings, the next-price visibility, the detail count and details, the
         * currency, payment text and two visibilities, then addresses and the trial flag.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(productName)
            out.writeString(orderTotalPrice)
            out.writeString(breakdownPrice)
            out.writeString(nextPrice)
            out.writeInt(nextPriceVisibility)
            // A size prefix lets createFromParcel know how many detail records follow.
            out.writeInt(dvdPriceDetails.size)
            dvdPriceDetails.forEach { it.writeToParcel(out, flags) }
            out.writeString(currencyCode)
            out.writeString(paymentDescription)
            out.writeInt(paymentTextVisibility)
            out.writeInt(paymentEmptyVisibility)
            // The presence flag separates null from empty. Null writes only 0, while an empty list
            // writes 1 and then a count of 0.
            out.writeInt(if (addresses != null) 1 else 0)
            if (addresses != null) {
                out.writeInt(addresses!!.size)
                addresses!!.forEach { it.writeToParcel(out, flags) }
            }
            // The Boolean is stored as 1 or 0. The reader treats any non-zero value as true.
            out.writeInt(if (isTrial) 1 else 0)
        }

        /**
         * No file descriptors are written, so the contents flags are 0.
         */
        override fun describeContents(): Int = 0
    }

    /**
     * Payment-specific view data.
     * Contains only the strings + visibility for the payment section.
     */
    data class PaymentInfoData(
        val paymentDescription: String,
        val paymentTextVisibility: Int,
        val paymentEmptyVisibility: Int
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PaymentInfoData> =
                object : Parcelable.Creator<PaymentInfoData> {
                    // Reads the three fields in the order writeToParcel writes them. The "!!"
                    // throws if the description string was null.
                    override fun createFromParcel(parcel: Parcel): PaymentInfoData {
                        val paymentDescription = parcel.readString()!!
                        val paymentTextVisibility = parcel.readInt()
                        val paymentEmptyVisibility = parcel.readInt()
                        return PaymentInfoData(paymentDescription,
                            paymentTextVisibility, paymentEmptyVisibility)
                    }

                    override fun newArray(size: Int): Array<PaymentInfoData?> = arrayOfNulls(size)
                }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(paymentDescription)
            out.writeInt(paymentTextVisibility)
            out.writeInt(paymentEmptyVisibility)
        }

        override fun describeContents(): Int = 0
    }

    /**
     * Estimate data — no payment info.
     */
    data class EstimateData(
        val orderTotalPrice: String,
        val breakdownPrice: String,
        val nextPrice: String,
        val nextPriceVisibility: Int,
        val dvdPriceDetails: List<DvdPriceDetail>,
        val currencyCode: String
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EstimateData> = object : Parcelable.Creator<EstimateData> {
                // Mirrors writeToParcel below: three strings, the visibility, the size-prefixed
                // detail list, then the currency code.
                override fun createFromParcel(parcel: Parcel): EstimateData {
                    val orderTotalPrice = parcel.readString()!!
                    val breakdownPrice = parcel.readString()!!
                    val nextPrice = parcel.readString()!!
                    val nextPriceVisibility = parcel.readInt()
                    val dvdPriceDetails = ArrayList<DvdPriceDetail>().apply {
                        val size = parcel.readInt()
                        // The detail count read on the line above drives how many records are read
                        // here.
                        repeat(size) { add(parcelableCreator<DvdPriceDetail>().createFromParcel(parcel)) }
                    }
                    val currencyCode = parcel.readString()!!
                    return EstimateData(orderTotalPrice, breakdownPrice, nextPrice,
                        nextPriceVisibility, dvdPriceDetails, currencyCode)
                }

                override fun newArray(size: Int): Array<EstimateData?> = arrayOfNulls(size)
            }
        }

        /**
         * Keep in step with createFromParcel above. The detail count must come before the details.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(orderTotalPrice)
            out.writeString(breakdownPrice)
            out.writeString(nextPrice)
            out.writeInt(nextPriceVisibility)
            out.writeInt(dvdPriceDetails.size)
            dvdPriceDetails.forEach { it.writeToParcel(out, flags) }
            out.writeString(currencyCode)
        }

        override fun describeContents(): Int = 0
    }

    // -------------------------------------------------------------------------
    // Order data
    // -------------------------------------------------------------------------

    /**
     * Builds view data from [DvdContract] + [PaymentInfo].
     */
    fun buildOrderViewData(dvdContract: DvdContract, paymentInfo: PaymentInfo): OrderViewData {
        // The orderTotalPrice field receives the per-unit each_x string from formatBreakdownPrice.
        // breakdownPrice receives the total-plus-shipping string from formatOrderTotal. The views
        // reading these fields get that pairing.
        val orderTotalPrice = formatBreakdownPrice(dvdContract.priceOverview, dvdContract.currencyCode, dvdContract.isTrial)
        val breakdownPrice  = formatOrderTotal(dvdContract.priceOverview, dvdContract.currencyCode, dvdContract.isTrial)
        // The next price always uses the regular price, whatever the trial flag.
        val nextPrice     = formatNextPrice(dvdContract.priceOverview, dvdContract.currencyCode)
        // The next-price line is shown only for trial contracts and is GONE otherwise.
        val nextPriVis    = nextPriceVisibility(dvdContract.isTrial)
        val paymentDesc   = describePayment(paymentInfo)
        // One flag drives both visibilities, so exactly one of the payment text and the
        // empty-payment view is VISIBLE.
        val hasDescription = hasPaymentDescription(paymentDesc)
        val payTextVis    = paymentTextVisibility(hasDescription)
        val payEmptyVis   = paymentEmptyVisibility(hasDescription)
        // Addresses are passed through as the contract's own list, cast to ArrayList.
        val addresses     = extractContractAddresses(dvdContract)

        return OrderViewData(
            productName         = dvdContract.productName,
            orderTotalPrice     = orderTotalPrice,
            breakdownPrice      = breakdownPrice,
            nextPrice           = nextPrice,
            nextPriceVisibility = nextPriVis,
            dvdPriceDetails     = dvdContract.priceDetails,
            currencyCode        = dvdContract.currencyCode,
            paymentDescription  = paymentDesc,
            paymentTextVisibility  = payTextVis,
            paymentEmptyVisibility = payEmptyVis,
            addresses           = addresses,
            isTrial             = dvdContract.isTrial
        )
    }

    /**
     * Builds a lightweight [PaymentInfoData] bundle for the payment section.
     */
    fun buildPaymentInfoData(paymentInfo: PaymentInfo): PaymentInfoData {
        // Uses the same describe-and-compare steps as buildOrderViewData, so the payment section
        // matches the full order view.
        val desc = describePayment(paymentInfo)
        val hasDescription = hasPaymentDescription(desc)
        val txtVis   = paymentTextVisibility(hasDescription)
        val emptyVis = paymentEmptyVisibility(hasDescription)
        return PaymentInfoData(desc, txtVis, emptyVis)
    }

    // -------------------------------------------------------------------------
    // Estimate data
    // -------------------------------------------------------------------------

    /**
     * Builds view data from [DvdEstimatePriceResult].
     */
    fun estimate(isTrial: Boolean, estimatePriceResult: DvdEstimatePriceResult): EstimateData {

        // Here isTrial comes from the caller rather than from the estimate result, and it alone
        // picks trial or regular amounts.
        val orderTotalPrice = formatBreakdownPrice(estimatePriceResult.priceOverview, estimatePriceResult.currencyCode, isTrial)
        val breakdownPrice = formatOrderTotal(estimatePriceResult.priceOverview, estimatePriceResult.currencyCode, isTrial)
        // As for orders, the next price always formats the regular price.
        val nextPrice = formatNextPrice(estimatePriceResult.priceOverview, estimatePriceResult.currencyCode)
        val nextPriVis = nextPriceVisibility(isTrial)

        // An estimate carries no payment text, addresses, product name or trial flag. Only the
        // price strings and details are kept.
        return EstimateData(orderTotalPrice, breakdownPrice, nextPrice, nextPriVis,
            estimatePriceResult.priceDetails, estimatePriceResult.currencyCode
        )
    }

    /**
     * Returns the contract addresses as an [ArrayList].
     */
    private fun extractContractAddresses(contract: DvdContract): ArrayList<Address> =
        contract.contractAddresses as ArrayList<Address>

    /**
     * Formats the total product price plus postage.
     */
    private fun formatOrderTotal(priceOverview: DvdPriceOverview, currencyCode: String, isTrial: Boolean): String {
        // Trial orders use trialTotalProductPrice, others use totalProductPrice. Postage is added
        // to the string unchanged in both cases.
        val sourceOrderTotal = if (isTrial) priceOverview.trialTotalProductPrice else priceOverview.totalProductPrice
        // This string takes two placeholders, filled with the chosen total and the postage, each
        // formatted in currencyCode.
        return resources.getString(
            R.string.total_server_x_plus_shipping_y,
            CurrencyFormatter.formatPrice(sourceOrderTotal, currencyCode),
            CurrencyFormatter.formatPrice(priceOverview.postage, currencyCode))
    }

    /**
     * Formats "next" price string.
     */
    private fun formatNextPrice(priceOverview: DvdPriceOverview, currencyCode: String): String =
        resources.getString(R.string.next_x_plus_shipping,
            CurrencyFormatter.formatPrice(priceOverview.price, currencyCode))

    /**
     * Returns visibility int for the next-price view.
     */
    private fun nextPriceVisibility(isTrial: Boolean) =
        if (isTrial) View.VISIBLE else View.GONE

    /**
     * Formats the single price (the trial price when on trial).
     */
    private fun formatBreakdownPrice(priceOverview: DvdPriceOverview, currencyCode: String, isTrial: Boolean): String {
        // With isTrial true, the string shows trialPrice; with false, it shows price. The result
        // is the single-item each_x string.
        val sourceOrderBreakdown = if (isTrial) priceOverview.trialPrice else priceOverview.price
        return resources.getString(
            R.string.each_x,
            CurrencyFormatter.formatPrice(sourceOrderBreakdown, currencyCode))
    }

    /**
     * Describes the payment type as a display string.
     */
    private fun describePayment(paymentInfo: PaymentInfo): String {
        // A payment status of 0 returns the no-payments string before the type is looked at, so
        // the type is ignored in that case.
        if (paymentInfo.paymentStatus == 0) {
            return context.getString(R.string.activity_order_prompt_no_payments)
        }
        // Only types 1, 3, 4 and 5 have their own labels. Every other value, including 2, falls
        // through to the no-payments string.
        return when (paymentInfo.paymentType) {
            1 -> {
                val customer = paymentInfo.customer
                // Type 1 needs a customer to show the card's last digits. Without one, it falls
                // back to the no-payments string, so the payment text is hidden.
                if (customer != null) {
                    context.getString(R.string.credit_card_last_digits, customer.creditCardLastNumber)
                } else {
                    context.getString(R.string.activity_order_prompt_no_payments)
                }
            }

            // Types 3, 4 and 5 each map to a fixed prompt string resource with no further checks.
            3 -> {
                context.getString(R.string.activity_order_prompt_apple_pay)
            }

            4 -> {
                context.getString(R.string.activity_order_prompt_google_pay)
            }

            5 -> {
                context.getString(R.string.activity_order_prompt_pay_pal)
            }

            else -> {
                // Returning the placeholder here makes hasPaymentDescription false, which shows
                // the empty-payment view instead of the text.
                context.getString(R.string.activity_order_prompt_no_payments)
            }
        }
    }

    /**
     * Visibility of the payment text: shown when a payment description was resolved.
     */
    private fun paymentTextVisibility(hasDescription: Boolean): Int =
        if (hasDescription) View.VISIBLE else View.GONE

    /**
     * Visibility of the empty-payment view: shown when no payment description was resolved.
     */
    private fun paymentEmptyVisibility(hasDescription: Boolean): Int =
        if (hasDescription) View.GONE else View.VISIBLE

    /**
     * True when the resolved payment description is NOT the generic "no payments" placeholder,
     * meaning a valid payment type label was resolved.
     */
    private fun hasPaymentDescription(paymentDescription: String): Boolean =
        paymentDescription != context.getString(R.string.activity_order_prompt_no_payments)
}
