package ui.geometry

/**
 * A point, in the same units as [Size].
 */
data class Offset(val x: Float, val y: Float) {
    companion object {
        val Zero: Offset = Offset(0f, 0f)
    }
}
