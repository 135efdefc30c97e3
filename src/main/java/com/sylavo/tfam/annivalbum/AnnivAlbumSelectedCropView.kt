/*
 * Dims the view's whole area with a translucent white paint, then erases the crop rectangle so
 * that content drawn beneath the view shows through. The erase relies on the CLEAR transfer mode
 * acting only on the view's own offscreen layer.
 */
package com.sylavo.tfam.annivalbum

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.sylavo.tfam.R

class AnnivAlbumSelectedCropView constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : View(context, attrs, defStyleAttr) {
    private val overlayPaint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.semi_transparent_white_alpha50)
    }
    private val clearPaint: Paint = Paint().apply {
        color = Color.TRANSPARENT
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    /**
     * Starts empty, and an empty rectangle erases nothing, so the whole view stays dimmed.
     */
    private var cropRect: RectF = RectF()

    init {
        // Without a separate layer, CLEAR could erase pixels already drawn beneath the view, not
        // just the overlay, and show black instead of the content below.
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Draw entire view dimmed
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), overlayPaint)
        // Clear (unmask) the crop rect so the underlying view shows through
        canvas.drawRect(cropRect, clearPaint)
    }
}
