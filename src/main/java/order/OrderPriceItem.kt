/*
 * Holds a total text and a detail text, as view type 7.
 */
package order

data class OrderPriceItem(val total: String, val detail: String) : OrderItem {
    override val viewType: Int get() = 7
}
