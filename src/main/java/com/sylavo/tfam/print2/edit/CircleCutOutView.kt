/*
 * Fills the whole view with a settable color, then erases a circle centered in the view. The
 * result is a colored mask with a transparent round hole. onSizeChanged recomputes the center,
 * radius and fill bounds, onDraw uses them, and setBgColor changes the fill and redraws.
 */
package com.sylavo.tfam.print2.edit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

class CircleCutOutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * With CLEAR mode, the pixels covered by the drawn shape are erased whatever the paint's
     * color.
     */
    private val clearPaint = Paint().apply {
        color = Color.TRANSPARENT
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val fillPaint = Paint().apply {
        // The fill stays transparent until setBgColor is called, so nothing shows before then.
        color = Color.TRANSPARENT
    }

    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private var radius: Float = 0f
    private val bounds: RectF = RectF()

    init {
        // CLEAR xfermode needs its own layer to punch a transparent hole
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    fun setBgColor(@ColorInt color: Int) {
        fillPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The order matters: the rectangle is drawn first so the circle drawn after it can clear a
        // hole through the fill.
        canvas.drawRect(bounds, fillPaint)
        canvas.drawCircle(centerX, centerY, radius, clearPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            centerX = w / 2f
            centerY = h / 2f
            // The radius follows the width only. A 300×200 view gives a center of (150, 100) and a
            // radius of 150, so the hole reaches past the top and bottom edges.
            radius = w / 2f
            bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        }
    }
}
