/*
 * Holds a main text and a point text, as view type 6.
 */
package order

data class OrderConfirmPointItem(val mainText: String, val pointText: String): OrderItem {
    override val viewType get() = 6
}
