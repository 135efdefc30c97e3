/*
 * Shared base for the album page views: subclasses inflate their own layouts and call these
 * helpers to load a page background and single photo slots through Glide.
 */
package com.sylavo.tfam.print2.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.R
import com.sylavo.tfam.kindred.PhotoRequests
import app.album2.PhotoSlot

abstract class PrintTopAlbumView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun loadPage(url: String, pageLayout: View) {
        // Glide's single-value override asks for a square sized to the page's width as read at
        // call time, so the result depends on the view already being laid out.
        val requestOptions = RequestOptions()
            .placeholder(R.drawable.famm_photo_placeholder)
            .error(R.drawable.famm_photo_error)
            .override(pageLayout.width)

        // Glide.with(this) ties the request to this view, and BackgroundTarget draws the result as
        // the page's background.
        Glide.with(this)
            .asDrawable()
            .load(url)
            .apply(requestOptions)
            .into(BackgroundTarget(pageLayout))
    }

    fun bindPhoto(data: PhotoSlot, imageView: ImageView, noPhotoText: TextView) {
        // An empty url means no photo: the label is shown and the placeholder drawable is set
        // directly, without a Glide request.
        if (data.url.isNotEmpty()) {
            noPhotoText.visibility = View.GONE
            val options = RequestOptions()
                .placeholder(R.drawable.famm_photo_placeholder)
                .centerCrop()
                .error(R.drawable.famm_photo_error)
                .override(imageView.width)

            // The url is wrapped by PhotoRequests.createRequest before Glide gets it, and the
            // bitmap is center-cropped to a square of the image view's width.
            Glide.with(this)
                .asBitmap()
                .load(PhotoRequests.createRequest(imageView.context, data.url))
                .apply(options)
                .into(imageView)
        } else {
            noPhotoText.visibility = View.VISIBLE
            imageView.setImageResource(R.drawable.famm_photo_placeholder)
        }
    }
}
