package app.album

import android.content.Context
import app.network.ApiClientProvider
import app.network.CurrencyFormatter
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.OrderCoupons
import retrofit2.HttpException
import java.net.UnknownHostException

/**
 * Handles coupon-related error messages and discount formatting.
 */
class CouponErrorMessages(private val context: Context) {

    /**
     * Formats coupon discount information for display.
     *
     * @param orderCoupons Order coupon information
     * @return Formatted discount description
     */
    fun formatCouponDiscount(orderCoupons: OrderCoupons): String {
        val price = CurrencyFormatter.formatPrice(orderCoupons.generalOrderCoupon.discountPrice.value.toDouble(), orderCoupons.generalOrderCoupon.discountPrice.currencyCode)
        return context.getString(R.string.order_confirm_coupon_price, price)
    }

    /**
     * Maps coupon-related errors to user-facing messages.
     *
     * @param e The error that occurred
     * @return Localized error message string
     */
    fun getErrorMessage(e: Throwable?): String {
        val message: String
        // Only the wrapped cause is inspected, not e itself. A bare HttpException or a null e
        // gives the unknown-error message.
        val cause = e?.cause
        if (cause is HttpException) {
            val error = ApiClientProvider.parseHttpError(context, cause)
            // 240001 gets its own message. Every other API error code shares the generic coupon
            // error.
            message = when (error.code) {
                240001 -> {
                    context.getString(R.string.order_confirm_coupon_not_valid)
                }

                else -> {
                    context.getString(R.string.order_confirm_coupon_error)
                }
            }
        } else if (cause is UnknownHostException) {
            // An unresolvable host is reported with the general loading error.
            message = context.getString(R.string.top_loading_error)
        } else {
            message = context.getString(R.string.message_unknown)
        }

        return message
    }
}
