/*
 * Reads day, month and year from a Calendar, with month converted from zero-based to 1 through 12.
 */
package app.extensions

import java.util.Calendar

fun Calendar.dayOfMonth(): Int {
    return get(Calendar.DAY_OF_MONTH)
}

fun Calendar.month(): Int {
    return get(Calendar.MONTH) + 1
}

fun Calendar.year(): Int {
    return get(Calendar.YEAR)
}
