package ui.geometry

/**
 * Packs the width into the high 32 bits and the height into the low 32 bits.
 */
fun packSize(width: Float, height: Float): Size {
    val low = height.toRawBits().toLong()
    val high = width.toRawBits().toLong() shl 32
    // The mask stops a negative height's sign extension from overwriting the width bits. For
    // example, -1f becomes 0xFFFFFFFFBF800000 before masking.
    return Size(high or (low and 0xFFFFFFFFL))
}

fun Size.toRect(): Rect {
    return Rect(Offset.Zero, this)
}
