/*
 * Groups the list items, selected ids, payment-update flag, optional estimate, session hash and
 * optional total with tax.
 */
package order

import com.sylavo.tfam.api.structure.ProductsEstimate

data class OrderConfirmItemsData(val items: List<OrderItem>, val selectedIds: ArrayList<Int>, val updatePayment: Boolean, val estimate: ProductsEstimate?, val sessionHash: String, val totalWithTax: Double?)
