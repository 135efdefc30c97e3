package ui.geometry

/**
 * An axis-aligned rectangle given by its edges.
 */
data class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float)

/**
 * The rectangle whose top left corner is [offset] and whose size is [size].
 */
fun Rect(offset: Offset, size: Size): Rect =
    Rect(offset.x, offset.y, offset.x + size.width, offset.y + size.height)
