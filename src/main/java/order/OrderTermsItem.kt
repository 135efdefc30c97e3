/*
 * Holds one flag, showSctl, and reports view type 8.
 */
package order

data class OrderTermsItem(val showSctl: Boolean): OrderItem {
    override val viewType: Int get() = 8
}
