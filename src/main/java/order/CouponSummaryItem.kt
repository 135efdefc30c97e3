package order

/** View type 9: the coupon applied to the order. */
data class CouponSummaryItem(val text: String) : OrderItem {
    override val viewType: Int get() = 9
}
