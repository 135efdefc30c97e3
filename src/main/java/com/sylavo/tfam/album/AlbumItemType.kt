/*
 * Maps each album row kind to a fixed integer view type and back; fromValue throws
 * NoSuchElementException for an unlisted number.
 */
package com.sylavo.tfam.album

enum class AlbumItemType(private val value: Int) {
    UNKNOWN(-1),
    COLLECTION(1),
    TITLE(2),
    EMPTY(3),
    HEADER(4),
    PHOTO(5),
    VIDEO(6);

    fun getViewType(): Int = this.value

    companion object {
        fun fromValue(viewType: Int): AlbumItemType {
            return values().first { it.getViewType() == viewType }
        }
    }
}
