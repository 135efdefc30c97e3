package app.gallery

/**
 * Listener for the date section headers.
 */
interface ItemClickListener {
    fun onItemClick(item: KeyDataHolder, position: Int)
    /**
     * select carries the requested checked state of the header.
     */
    fun onItemSelect(item: KeyDataHolder, position: Int, select: Boolean)
}
