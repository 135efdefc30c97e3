/*
 * Lets Glide load a drawable into any view's background instead of an ImageView's source: loading
 * and clearing show the placeholder, and a finished load shows the result.
 */
package com.sylavo.tfam.print2.view

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class BackgroundTarget(private val targetView: View) : CustomViewTarget<View, Drawable>(targetView) {
    /**
     * Glide calls this when it releases the request, so the released drawable is replaced by the
     * placeholder.
     */
    override fun onResourceCleared(placeholder: Drawable?) {
        targetView.background = placeholder
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {}
    override fun onResourceLoading(placeholder: Drawable?) {
        targetView.background = placeholder
    }

    /**
     * The finished drawable replaces the background set by onResourceCleared or onResourceLoading.
     */
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        targetView.background = resource
    }
}
