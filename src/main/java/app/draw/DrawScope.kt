package app.draw

import D.l_2

import E.j_2

import e0.d_2
import e0.q_2

/**
 * Holds one DrawParams for its lifetime; density and s() read its current density on each call, so
 * assigning drawParams.density changes both.
 */
class DrawScope : d_2 {

    /**
     * Stores parameters that are required while defining drawing operations
     */
    val drawParams = DrawParams()

    /**
     * Density value of the density held by the draw parameters.
     */
    override val density: Float get() = drawParams.density.density

    /**
     * Value of [d_2.s] of the density held by the draw parameters.
     */
    override fun s(): Float = drawParams.density.s()

    /**
     * Draw context holding a transform created from itself.
     */
    private val defaultScope = object : DrawContext {
        private val transform = DrawScopes.createDrawScope(this)
    }

    /**
     * Every field has a default so DrawParams() works before a real canvas exists; the default
     * EmptyCanvas throws on any call.
     */
    class DrawParams(
        var density: d_2 = DefaultDensity.defaultDensity,
        var layoutDirection: q_2 = q_2.Ltr,
        var canvas: j_2 = EmptyCanvas(),
        var size: l_2 = l_2.b.b()
    ) {
        /**
         * Equality and hashCode cover the same four fields, keeping equal instances hash-equal;
         * the fields are mutable, so changing one after insertion into a hashed collection breaks
         * lookup.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DrawParams) return false

            if (density != other.density) return false
            if (layoutDirection != other.layoutDirection) return false
            if (canvas != other.canvas) return false
            if (size != other.size) return false

            return true
        }

        override fun hashCode(): Int {
            var result = density.hashCode()
            result = 31 * result + layoutDirection.hashCode()
            result = 31 * result + canvas.hashCode()
            result = 31 * result + size.hashCode()
            return result
        }

        override fun toString(): String {
            return "DrawParams(density=$density, layoutDirection=$layoutDirection, " +
                    "canvas=$canvas, size=$size)"
        }
    }
}
