package app.gallery

/**
 * Listener for the photo items.
 */
interface ItemLongClickListener {
    fun onItemClick(item: KeyDataHolder, position: Int)
    /**
     * position is the adapter position passed in at bind time.
     */
    fun onItemLongClick(item: KeyDataHolder, position: Int)
}
