package ui

/** The activity that hosts a photo or video detail page: the page shows or hides its toolbar. */
interface DetailHostListener {
    fun setToolbarVisibility(visibility: Int)
}
