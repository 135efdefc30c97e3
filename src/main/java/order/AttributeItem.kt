package order

/** View type 1: the attributes of a cart item, as one line of text. */
data class AttributeItem(val text: String) : OrderItem {
    override val viewType: Int get() = 1
}
