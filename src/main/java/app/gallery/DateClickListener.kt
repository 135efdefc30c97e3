package app.gallery

/**
 * Listener handed to [FolderListViewHolder] together with the filters.
 */
interface DateClickListener {
    /**
     * Receives the date as a string, not as millis.
     */
    fun onDateClick(date: String)
}
