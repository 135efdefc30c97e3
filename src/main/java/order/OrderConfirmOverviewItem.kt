/*
 * Holds a product's id, name, description, order count, thumbnail and information URL, as view
 * type 2.
 */
package order

data class OrderConfirmOverviewItem(val productId: Int, val productName: String, val description: String,
                                    val orderCount: Int, val thumbnail: String, val informationUrl: String): OrderItem {

    override val viewType get() = 2

}
