/*
 * Base class for the album pages that gives them shared image loading with Glide. loadBackground
 * sends a drawable to a BackgroundTarget built on the page layout. bindPhoto either loads a photo
 * URL into its ImageView or shows the placeholder and the no-photo text. Photo tap handling is set
 * up again on each bind from photoClickListener.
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

abstract class AlbumView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun loadBackground(url: String, pageLayout: View) {
        with(Glide.with(this).asDrawable()) {
            load(url)
            apply(
                RequestOptions().g0(R.drawable.no_photo_placeholder)
                    .n(2131231021).e0(pageLayout.getWidth())
            )
                .into(BackgroundTarget(pageLayout))
        }
    }

    fun bindPhoto(photo: PhotoData, imageView: ImageView, noPhotoText: TextView) {
        // An empty URL means there is no photo: the text is shown and the placeholder is set
        // directly, without a Glide request.
        if (photo.url.isNotEmpty()) {
            noPhotoText.visibility = View.GONE
            with(Glide.with(this).load(photo.url)) {
                apply(
                    RequestOptions().g0(R.drawable.no_photo_placeholder).d()
                        .n(2131231021).e0(imageView.getWidth())
                )
                    .into(imageView)
            }
        } else {
            noPhotoText.visibility = View.VISIBLE
            imageView.setImageResource(R.drawable.no_photo_placeholder)
        }

        // The listener is checked only here, so setting it later needs another bind to take
        // effect. A click passes only the photo, leaving position and label null.
        if (photoClickListener != null) {
            imageView.setClickable(true)
            imageView.setFocusable(true)
            imageView.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    photoClickListener?.onPhotoClicked(photo)
                }
            })
        } else {
            imageView.setClickable(false)
            imageView.setFocusable(false)
        }
    }

    var photoClickListener: AlbumView.PhotoClickListener? = null

    interface PhotoClickListener {
        fun onPhotoClicked(photo: PhotoData, position: Int? = null, label: String? = null)
    }
}
