/*
 * Shared base for the album page holders, which loads page backgrounds and photo slots with Glide.
 * A photo with a URL is loaded center-cropped into its image view, and an empty URL shows the
 * slot's no-photo text instead. Photo clicks go to an optional PhotoClickListener, which must be
 * set before bindPhoto for the views to become clickable.
 */
package app.album2

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.R
import com.sylavo.tfam.kindred.PhotoRequests
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

abstract class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

	private var listener: PhotoClickListener? = null

	fun loadPageBackground(
		url: String,
		pageLayout: View
	) {

		// The width is read at call time, so it is the view's current layout width, and Glide gets
		// it as the requested size.
		val targetWidth = pageLayout.width

		Glide.with(itemView.context)
			.asDrawable()
			.load(url)
			.apply(
				RequestOptions()
					.placeholder(R.drawable.blank_shape)
					.error(R.drawable.placeholder)
					.override(targetWidth)
			)
			.into(PageBackgroundTarget(pageLayout))
	}

	fun bindPhoto(
		data: PhotoSlot,
		imageView: ImageView,
		noPhotoText: TextView
	) {

		if (data.url.isNotEmpty()) {

			noPhotoText.isGone = true

			val context = imageView.context

			val request = PhotoRequests.createRequest(context, data.url)

			val targetWidth = imageView.width

			Glide.with(itemView.context)
				.load(request)
				.apply(
					RequestOptions()
						.placeholder(R.drawable.blank_shape)
						.centerCrop()
						.error(R.drawable.placeholder)
						.override(targetWidth)
				)
				.into(imageView)

		} else {

			noPhotoText.isVisible = true

			// Clearing cancels any earlier load for this reused view, so a late result cannot
			// replace the blank image.
			Glide.with(itemView.context).clear(imageView)
			imageView.setImageResource(R.drawable.blank_shape)
		}

		if (listener != null) {

			imageView.isClickable = true
			imageView.isFocusable = true

			imageView.setOnClickListener {
				// Only the slot is passed, so itemId and price take their null defaults.
				listener?.onPhotoClicked(data)
			}
		} else {

			imageView.isClickable = false
			imageView.isFocusable = false
		}
	}

	fun setListener(listener: PhotoClickListener?) {
		this.listener = listener
	}

	// Sets the loaded page image as the background of the page layout
	class PageBackgroundTarget(
		private val pageLayout: View
	) : CustomViewTarget<View, Drawable>(pageLayout) {

		override fun onResourceCleared(drawable: Drawable?) {

			pageLayout.background = drawable
		}

		override fun onResourceLoading(drawable: Drawable?) {

			pageLayout.background = drawable
		}

		override fun onResourceReady(
			resource: Drawable,
			transition: Transition<in Drawable>?
		) {

			pageLayout.background = resource
		}

		/**
		 * The error drawable is not applied, so the page keeps the placeholder set during loading.
		 */
		override fun onLoadFailed(drawable: Drawable?) {
		}
	}

	interface PhotoClickListener {
		fun onPhotoClicked(
			photo: PhotoSlot,
			itemId: Int? = null,
			price: String? = null
		)
	}

}
