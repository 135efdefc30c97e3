/*
 * Maps integer filter codes to filter types; fromValue throws NoSuchElementException for unknown
 * codes.
 */
package com.sylavo.tfam.album.monthly

enum class FilterType(val value: Int) {
    ALL(0),
    PHOTO(1),
    VIDEO(2),
    FAVORITE(3);

    companion object {
        fun fromValue(value: Int): FilterType {
            return values().first { it.value == value }
        }
    }
}
