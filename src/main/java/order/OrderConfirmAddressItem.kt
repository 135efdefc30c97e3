/*
 * Holds an address name, its display text and id, as view type 4.
 */
package order

data class OrderConfirmAddressItem(val addressName: String, val displayAddress: String, val addressId: Int): OrderItem {
    override val viewType get() = 4
}
