/*
 * Pairs the front and back calendar card sides with the codes 0 and 1, and fromCode maps a code
 * back, throwing for any other.
 */
package com.sylavo.tfam.print2

import java.util.NoSuchElementException

enum class CardSide(val code: Int) {

    FRONT(0),
    BACK(1);

    companion object {

        fun fromCode(code: Int): CardSide {
            return values().find {
                it.code == code
            } ?: throw NoSuchElementException("Array contains no element matching the predicate.")
        }
    }
}
