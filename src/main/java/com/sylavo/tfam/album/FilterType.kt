package com.sylavo.tfam.album

/**
 * Filter of the album query, with its numeric code.
 */
enum class FilterType(val code: Int) {
    ALL(0),
    PHOTO(1),
    VIDEO(2),
    FAVORITE(3);

    companion object {
        /**
         * Throws NoSuchElementException for a code no entry has.
         */
        fun fromCode(code: Int): FilterType =
            values().first { it.code == code }
    }
}
