/*
 * Order list row holding a message and the kind of missing information, with a fixed view type.
 */
package com.sylavo.tfam.order

import order.OrderItem

data class OrderConfirmNoInformationItem(val message: String, val type: OrderConfirmNoInformationItem.NoInformationType) : OrderItem {

    enum class NoInformationType {
        NO_ADDRESS,
        NO_PAYMENT,
        NO_COUPON
    }

    override val viewType: Int get() {
        return 99
    }
}
