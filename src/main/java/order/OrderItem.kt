package order

/** One row of the order confirmation list; its viewType picks the holder in OrderItemAdapter. */
interface OrderItem {
    val viewType: Int
}
