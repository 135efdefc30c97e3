/*
 * Passes a Glide bitmap load on to an optional listener: success hands over the bitmap, failure
 * reports an exception with a fixed message, and clearing does nothing.
 */
package app.calendar.preview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class PreviewImageTarget(
    private val listener: ImageLoadListener?
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        listener?.onPreviewLoaded(resource)
    }

    /**
     * No bitmap is kept here, so nothing needs releasing.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        listener?.onPreviewFailed(Exception("Failed to load calendar preview content"))
    }

    interface ImageLoadListener {
        fun onPreviewLoaded(bitmap: Bitmap)
        fun onPreviewFailed(e: Exception)
    }
}
