/*
 * Serves as the default canvas in DrawScope.DrawParams. Any drawing or clipping done through a
 * scope before a real j_2 is assigned fails with UnsupportedOperationException instead of drawing
 * nothing without notice.
 */
package app.draw

import E.B_2
import E.j_2
import E.z_2

/**
 * A Canvas implementation that supports no operations; every call throws.
 */
class EmptyCanvas : j_2 {
    override fun c(left: Float, top: Float, right: Float, bottom: Float, paint: z_2) {
        throw UnsupportedOperationException()
    }

    override fun d() {
        throw UnsupportedOperationException()
    }

    override fun e() {
        throw UnsupportedOperationException()
    }

    override fun g(points: FloatArray) {
        throw UnsupportedOperationException()
    }

    /**
     * Takes a rectangle and a clipOp code, but applies no clipping; the call throws before either
     * is used.
     */
    override fun h(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) {
        throw UnsupportedOperationException()
    }

    override fun i(x: Float, y: Float) {
        throw UnsupportedOperationException()
    }

    override fun j() {
        throw UnsupportedOperationException()
    }

    /**
     * This path-based clip is rejected the same way, so neither kind of clip can reach a real
     * canvas.
     */
    override fun k(path: B_2, clipOp: Int) {
        throw UnsupportedOperationException()
    }

    override fun l() {
        throw UnsupportedOperationException()
    }
}
