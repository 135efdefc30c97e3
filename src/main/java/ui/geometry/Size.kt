/*
 * Stores a width and a height as two float bit patterns in one Long, built by packSize.
 * Unspecified is the two-NaN pattern, which the width and height getters reject. Checks compare
 * packed values because NaN never equals NaN.
 */
package ui.geometry

@JvmInline
value class Size(val packedValue: Long) {
    val width: Float
        get() {
            check(packedValue != Companion.Unspecified.packedValue) { "Size is unspecified" }
            return Float.fromBits((packedValue shr 32).toInt())
        }

    val height: Float
        get() {
            check(packedValue != Companion.Unspecified.packedValue) { "Size is unspecified" }
            return Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
        }

    override fun toString(): String {
        return if (packedValue == Companion.Unspecified.packedValue) {
            "Size.Unspecified"
        } else {
            val w = width
            val h = height
            "Size(${formatDecimal(w, 1)}, ${formatDecimal(h, 1)})"
        }
    }

    companion object {
        val Zero: Size = packSize(0f, 0f)
        val Unspecified: Size = packSize(Float.NaN, Float.NaN)
    }
}
