package photo

/**
 * Told which grid position was tapped.
 */
interface OnPhotoClickListener {
    fun onPhotoClick(position: Int)
}
