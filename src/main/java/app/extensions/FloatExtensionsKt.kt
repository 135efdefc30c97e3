/*
 * Finiteness check and decimal rounding for Float values.
 */
package app.extensions

import java.util.Locale

fun Float.isFinite(): Boolean {
    return !isNaN() && !isInfinite() && !isNaN()
}

fun Float.roundToDecimals(decimals: Int): Float {
    // Rounds by formatting, for example 2.346f with 2 decimals gives "2.35" and then 2.35f. The US
    // locale keeps '.' as the separator so toFloat can parse it.
    return "%.0${decimals}f".format(Locale.US, this).toFloat()
}
