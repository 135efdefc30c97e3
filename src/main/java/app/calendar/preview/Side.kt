/*
 * Maps the adapter's integer view types to LEFT (0) and RIGHT (1).
 */
package app.calendar.preview

enum class Side(val value: Int) {
    LEFT(0),
    RIGHT(1);

    companion object {
        fun fromValue(value: Int): Side {
            return Side.values().first { it.value == value }
        }
    }
}
