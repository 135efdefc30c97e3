/*
 * Maps the monthly list's row kinds to ints; fromValue throws when nothing matches.
 */
package com.sylavo.tfam.album.monthly

enum class MonthlyRowType(val value: Int) {
    UNKNOWN(-1),
    FILTER(0),
    EMPTY(1),
    HEADER(2),
    ITEM(3);

    companion object {
        fun fromValue(value: Int) = MonthlyRowType.values().first { it.value == value }
    }
}
