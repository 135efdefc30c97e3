package order

/** View type 3: the header above a section of the order list. */
data class SectionHeaderItem(val text: String) : OrderItem {
    override val viewType: Int get() = 3
}
