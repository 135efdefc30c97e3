package ui.geometry

import java.util.Locale

/**
 * The value with the given number of digits after the decimal point, rounded half up.
 */
internal fun formatDecimal(value: Float, digits: Int): String =
    String.format(Locale.ROOT, "%.${digits.coerceAtLeast(0)}f", value)
