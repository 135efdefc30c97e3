package app.album2

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.sylavo.tfam.kindred.PhotoRequests
import C2.i_2
import D2.d_2
import com.bumptech.glide.Glide

abstract class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

	private var listener: PhotoClickListener? = null

	fun loadPageBackground(
		url: String,
		pageLayout: View
	) {

		// This is the width at bind time. It is 0 if the page has not been laid out yet.
		val targetWidth = pageLayout.width

		Glide.with(itemView.context)
			.f()
			.J0(url)
			.b(
				i_2()
					.a0(R.drawable.blank_shape)
					.k(R.drawable.placeholder)
					.Y(targetWidth)
			)
			.x0(PageBackgroundTarget(pageLayout))
	}

	fun bindPhoto(
		data: PhotoSlot,
		imageView: ImageView,
		noPhotoText: TextView
	) {

		// An empty URL skips loading and shows the no-photo text with the blank shape.
		if (data.url.isNotEmpty()) {

			// Both branches set visibility, because a recycled holder keeps the previous photo's
			// state.
			noPhotoText.isGone = true

			val context = imageView.context

			val request = PhotoRequests.createRequest(context, data.url)

			val targetWidth = imageView.width

			Glide.with(itemView.context)
				.v(request)
				.b(
					i_2()
						.a0(R.drawable.blank_shape)
						.d()
						.k(R.drawable.placeholder)
						.Y(targetWidth)
				)
				.A0(imageView)

		} else {

			noPhotoText.isVisible = true

			// This replaces any image left from an earlier bind of this view.
			imageView.setImageResource(R.drawable.blank_shape)
		}

		// Clickability is decided at bind time. A listener set later only applies from the next
		// bind.
		if (listener != null) {

			imageView.isClickable = true
			imageView.isFocusable = true

			imageView.setOnClickListener {
				// Reports the slot from this bind, with itemId and price left at their null
				// defaults.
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
	) : d_2<View, Drawable>(pageLayout) {

		/**
		 * A null drawable clears the page background.
		 */
		override fun g(drawable: Drawable?) {

			pageLayout.background = drawable
		}

		override fun n(drawable: Drawable?) {

			pageLayout.background = drawable
		}

		override fun c(
			resource: Drawable,
			transition: E2.d_2<in Drawable>?
		) {

			// The loaded image replaces the placeholder as the background.
			pageLayout.background = resource
		}

		override fun m(drawable: Drawable?) {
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
