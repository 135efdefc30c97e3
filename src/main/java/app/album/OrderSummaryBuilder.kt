/*
 * Produces the lists of OrderItem rows for the order confirmation screen: section headers followed
 * by address, payment, coupon, points, price estimate, product and terms rows. Each public build
 * method reads only its arguments and strings from the context, so the caller decides the order in
 * which sections are joined. Where data is missing, the builders emit an
 * OrderConfirmNoInformationItem tagged with the matching NoInformationType instead of leaving the
 * section empty. Prices go through CurrencyFormatter with the currency code carried by the data.
 */
package app.album

import android.content.Context
import app.address2.Country
import app.network.CurrencyFormatter
import app.network.Logger
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Address
import com.sylavo.tfam.api.structure.Addresses
import com.sylavo.tfam.api.structure.PaymentInfo
import com.sylavo.tfam.api.structure.ProductsCart
import com.sylavo.tfam.api.structure.ProductsEstimate
import com.sylavo.tfam.order.OrderConfirmNoInformationItem
import order.AttributeItem
import order.CouponSummaryItem
import order.OrderConfirmAddressItem
import order.OrderConfirmOverviewItem
import order.OrderConfirmPointItem
import order.OrderItem
import order.OrderPaymentItem
import order.OrderPriceItem
import order.OrderTermsItem
import order.SectionHeaderItem

/**
 * Builds order summary items for the order confirmation screen.
 */
class OrderSummaryBuilder(private val context: Context) {

    /**
     * Finds the address of the given type with the lowest id.
     */
    private fun findAddressByType(addresses: Addresses, type: Int): Address? {
        // When several addresses share the type, the lowest id wins; no match gives null.
        return addresses.addresses.filter { it.addressType == type }.minByOrNull { it.id }
    }

    /**
     * Builds payment item based on payment type and status.
     */
    private fun buildPaymentItem(paymentInfo: PaymentInfo): OrderItem {
        // Only status 2 marks the payment as failed; every other status is shown as normal.
        val isFailed = paymentInfo.paymentStatus == 2
        return when (paymentInfo.paymentType) {
            // Types 1 and 10 share the card layout; a missing customer yields an empty last-number
            // and a 0/0 expiration rather than failing.
            1, 10 -> {
                val lastNumber = paymentInfo.customer?.creditCardLastNumber ?: ""
                val text = if (isFailed) {
                    // On failure the usual card text is nested inside the error string, so both
                    // show the same last digits.
                    context.getString(R.string.order_confirm_payment_error_credit_card, context.getString(R.string.order_confirm_payment_credit_card_format, lastNumber))
                } else {
                    context.getString(R.string.order_confirm_payment_credit_card_format, lastNumber)
                }
                val month = paymentInfo.customer?.expirationMonth ?: 0
                // Only the last two digits of the year are passed, so 2027 becomes 27.
                val year = (paymentInfo.customer?.expirationYear ?: 0) % 100
                val expiration = context.getString(R.string.order_confirm_payment_expiration, month, year)
                OrderPaymentItem(text, expiration, isFailed)
            }

            3 -> {
                val text = context.getString(R.string.order_confirm_payment_type_google_iap)
                OrderPaymentItem(text, null, isFailed)
            }

            4 -> {
                val text = context.getString(R.string.order_confirm_payment_type_line_pay)
                OrderPaymentItem(text, null, isFailed)
            }

            5 -> {
                val text = context.getString(R.string.order_confirm_payment_type_amazon_pay)
                OrderPaymentItem(text, null, isFailed)
            }

            else -> {
                // Unlisted types are logged and shown as the no-payment row, which is not an
                // OrderPaymentItem.
                Logger.v("Unknown payment type: ${paymentInfo.paymentType}", null)
                val text = context.getString(R.string.order_confirm_no_payment)
                OrderConfirmNoInformationItem(text, OrderConfirmNoInformationItem.NoInformationType.NO_PAYMENT)
            }
        }
    }

    fun buildAddressItems(selectedAddressIds: List<Int>, addresses: Addresses): List<OrderItem> {
        val items = mutableListOf<OrderItem>()
        val header = context.getString(R.string.album_order_destination)
        items += SectionHeaderItem(header)

        // Rows follow the order of selectedAddressIds, not the address list, and a repeated id
        // gives a repeated row.
        if (selectedAddressIds.isNotEmpty()) {
            var selectedCountry: Country? = null
            selectedAddressIds.forEach { selectedId ->
                val address = addresses.addresses.firstOrNull { it.id == selectedId }
                if (address != null) {
                    // Country is looked up only when the code differs from the previous found
                    // address, so a run of addresses in one country shares one lookup; the first
                    // found address always sets it, which keeps the !! below non-null.
                    if (selectedCountry?.getCountryCode() != address.countryCode) {
                        selectedCountry = Country.fromCode(address.countryCode)
                    }
                    val name = address.name
                    val info = context.getString(selectedCountry!!.addressFormatResId, address.address1, address.address2)
                    val addressId = address.id
                    items += OrderConfirmAddressItem(name, info, addressId)
                } else {
                    // Ids with no matching address are logged and skipped, so the section may hold
                    // only its header.
                    Logger.v("Address mismatch", null)
                }
            }
        } else {
            val text = context.getString(R.string.order_confirm_no_address_selected)
            items += OrderConfirmNoInformationItem(text, OrderConfirmNoInformationItem.NoInformationType.NO_ADDRESS)
        }

        return items
    }

    fun buildCouponItem(carts: ProductsCart): OrderItem {
        // Only emptiness is checked here; the coupon amount itself is shown by appendDiscountText.
        return if (carts.generalOrderCoupons.isEmpty()) {
            val noCouponText = context.getString(R.string.order_confirm_no_coupon)
            OrderConfirmNoInformationItem(noCouponText, OrderConfirmNoInformationItem.NoInformationType.NO_COUPON)
        } else {
            val couponText = context.getString(R.string.order_confirm_coupon_applied)
            CouponSummaryItem(couponText)
        }
    }

    fun buildDefaultAddressItems(addresses: Addresses): List<OrderItem> {
        val items = mutableListOf<OrderItem>()
        val header = context.getString(R.string.album_order_destination)
        items += SectionHeaderItem(header)

        // Type 1 is preferred, and the return inside let stops before the type 99 fallback is
        // tried.
        findAddressByType(addresses, 1)?.let { address ->
            val name = address.name
            val country = Country.fromCode(address.countryCode)
            val info = context.getString(country.addressFormatResId, address.address1, address.address2)
            val id = address.id
            items += OrderConfirmAddressItem(name, info, id)
            return items
        }

        // Fallback to type 99
        findAddressByType(addresses, 99)?.let { address ->
            val name = address.name
            val country = Country.fromCode(address.countryCode)
            val info = context.getString(country.addressFormatResId, address.address1, address.address2)
            val id = address.id
            items += OrderConfirmAddressItem(name, info, id)
            return items
        }

        // No address found
        val noAddressText = context.getString(R.string.order_confirm_no_address_selected)
        items += OrderConfirmNoInformationItem(noAddressText, OrderConfirmNoInformationItem.NoInformationType.NO_ADDRESS)

        return items
    }

    fun buildPaymentItems(payment: PaymentInfo): List<OrderItem> {
        val items = mutableListOf<OrderItem>()

        // Add header
        val header = context.getString(R.string.album_order_payment_method)
        items += SectionHeaderItem(header)

        // Check if payment type is none
        if (payment.paymentType == 0) {
            val text = context.getString(R.string.order_confirm_no_payment)
            items += OrderConfirmNoInformationItem(text, OrderConfirmNoInformationItem.NoInformationType.NO_PAYMENT)
            return items
        }

        // Add payment item
        val paymentItem = buildPaymentItem(payment)
        items += paymentItem

        return items
    }

    fun buildPointsItem(totalPoints: Int, appliedPoints: Int): OrderItem {
        // Both branches show the total; only the applied line changes, and zero or negative
        // applied points use the no-points string.
        return if (appliedPoints > 0) {
            val applied = context.getString(R.string.order_confirm_total_points_applied, appliedPoints)
            val total = context.getString(R.string.order_confirm_total_points, totalPoints)
            OrderConfirmPointItem(applied, total)
        } else {
            val applied = context.getString(R.string.order_confirm_no_total_points_applied)
            val total = context.getString(R.string.order_confirm_total_points, totalPoints)
            OrderConfirmPointItem(applied, total)
        }
    }

    fun buildEstimateItems(estimate: ProductsEstimate): List<OrderItem> {
        // The headline uses totalWithoutTax as given, while the detail text lists product price
        // and postage, after which appendDiscountText adds any coupon and points parts.
        val total = CurrencyFormatter.formatPrice(estimate.estimates.totalWithoutTax.toDouble(), estimate.currencyCode)
        
        // Format estimate text with product price and postage
        val productPrice = CurrencyFormatter.formatPrice(estimate.estimates.totalProductPrice.toDouble(), estimate.currencyCode)
        val postage = CurrencyFormatter.formatPrice(estimate.estimates.totalPostage.toDouble(), estimate.currencyCode)
        var estimateText = context.getString(R.string.order_confirm_estimate_prices, productPrice, postage)

        // Add discount text if applicable
        estimateText = appendDiscountText(estimate, estimateText)

        // Build price sub text with total
        val priceSubText = context.getString(R.string.order_confirm_total_price_format, total)
        return listOf(OrderPriceItem(priceSubText, estimateText))
    }

    fun buildCartItems(cart: ProductsCart, count: Int): List<OrderItem> {
        val items = mutableListOf<OrderItem>()

        val header = context.getString(R.string.album_order_product)
        items += SectionHeaderItem(header)
        // Every product row gets the same count argument, whatever the cart item.
        cart.cartItems.forEach { item ->
            val itemId = item.product.productId
            val name = item.product.name
            val description = item.product.description
            val thumbnailUrl = item.product.thumbnailUrl
            val informationUrl = item.product.informationUrl
            items += OrderConfirmOverviewItem(itemId, name, description, count, thumbnailUrl, informationUrl)

            // Attributes become one text row placed right after their product, one "title: value"
            // per line, so two attributes give "Size: A4\nColor: Red".
            if (item.attributes.isNotEmpty()) {
                val attributeList = StringBuilder()
                item.attributes.forEach { attribute ->
                    if (attributeList.isNotEmpty()) {
                        attributeList.append("\n")
                    }

                    attributeList.append("${attribute.title}: ${attribute.value}")
                }

                items += AttributeItem(attributeList.toString())
            }
        }

        return items
    }

    /**
     * Builds country/terms item based on country code.
     */
    fun buildCountryItem(countryCode: String): OrderItem {
        // Exact, case-sensitive match: only "JP" gives true.
        val isJapan = countryCode == "JP"
        return OrderTermsItem(isJapan)
    }

    /**
     * Appends discount information to estimate text (coupons and points).
     *
     * @param estimate Products estimate with discount information
     * @param formatText Base estimate text to append to
     * @return Updated text with discount information
     */
    fun appendDiscountText(estimate: ProductsEstimate, formatText: String): String {
        var resultText = formatText
        val hasCoupon = !estimate.estimates.generalOrderCoupons.isEmpty()
        val hasPoint = estimate.estimates.points.appliedAmount > 0

        if (hasCoupon) {
            // Only the first coupon is shown and is priced in its own currency code, while points
            // use the estimate's currency.
            val coupon = estimate.estimates.generalOrderCoupons[0]
            val formattedPrice = CurrencyFormatter.formatPrice(coupon.discountPrice.value.toDouble(), coupon.discountPrice.currencyCode)
            val couponText = context.getString(R.string.order_confirm_coupon_format, formattedPrice)
            // No separator is added here, so any spacing between parts comes from the format
            // strings.
            resultText += couponText
        }

        if (hasPoint) {
            val formattedPoint = CurrencyFormatter.formatPrice(estimate.estimates.points.appliedAmount.toDouble(), estimate.currencyCode)
            val pointText = context.getString(R.string.order_confirm_points_format, formattedPoint)
            resultText += pointText
        }

        return resultText
    }

    /**
     * Checks if payment information is available.
     *
     * @param payment Payment information
     * @return True if payment type is not none (0), false otherwise
     */
    fun hasPayment(payment: PaymentInfo): Boolean {
        // Same test as the early return in buildPaymentItems, so true means that method builds a
        // payment row or the unknown-type fallback.
        return payment.paymentType != 0
    }
}
