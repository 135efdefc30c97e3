package app.photos

/**
 * A month's header row in a photo list; keyData.dateMillis is the date of its first photo.
 */
data class SectionHeaderItem(override val keyData: PhotoKey) : PhotoKeyed
