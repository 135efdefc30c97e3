/*
 * Supplies a platform drag shadow whose picture comes from a block that the caller passes in and
 * runs on an a_2 receiver. The shadow's size is held as a Long and converted through the given
 * density. onDrawShadow wraps the platform Canvas and points the scope at it, using left-to-right
 * layout direction. It runs the block between d() and j() on the wrapped canvas, then puts back
 * the scope's earlier density, direction, canvas and size. onProvideShadowMetrics reports the
 * converted size and places the touch point from it.
 */
package app.drag

import android.graphics.Canvas
import android.graphics.Point
import android.view.View
import D.l_2
import E.b_2
import G.a_2
import e0.d_2
import e0.q_2

class DragShadow(
    private val density: d_2,
    private val size: Long,
    private val drawBlock: a_2.() -> Unit
) : View.DragShadowBuilder() {

    override fun onDrawShadow(canvas: Canvas) {
        val drawScope = a_2()
        val drawDensity = density
        val drawSize = size
        val drawLayoutDirection = q_2.Ltr
        val drawCanvas = b_2.a(canvas)
        val block = drawBlock

        // Remember the scope's current parameters so they can be restored after drawing
        val previousDensity = drawScope.a().a()
        val previousLayoutDirection = drawScope.a().b()
        val previousCanvas = drawScope.a().c()
        val previousSize = drawScope.a().d()

        drawScope.a().g(drawDensity)
        drawScope.a().h(drawLayoutDirection)
        drawScope.a().f(drawCanvas)
        drawScope.a().i(drawSize)
        drawCanvas.d()
        block(drawScope)
        drawCanvas.j()
        // The earlier values go back in the same order they were replaced, after j() has run on
        // the canvas.
        drawScope.a().g(previousDensity)
        drawScope.a().h(previousLayoutDirection)
        drawScope.a().f(previousCanvas)
        drawScope.a().i(previousSize)
    }

    /**
     * Integer division rounds the centre down, so a 101 by 51 shadow is touched at 50, 25.
     */
    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        outShadowSize.set(
            density.D(density.q(l_2.g(size))),
            density.D(density.q(l_2.f(size)))
        )

        // Touch point is the center of the shadow
        outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2)
    }
}
