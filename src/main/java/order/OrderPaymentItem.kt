/*
 * Holds a payment method, an optional expiry text and an error flag, as view type 5.
 */
package order

data class OrderPaymentItem(val paymentMethod: String, val expired: String?, val isError: Boolean) : OrderItem {
    override val viewType: Int get() = 5
}
