/*
 * Binds the left album page: the left refill image as the page background, album photos 1 to 3,
 * and a refill view that shows the calendar date with the two front calendar photos. Clicks on the
 * refill view's two buttons are forwarded to an optional listener, which can be set before or
 * after bind.
 */
package app.album2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.album.CalendarAlbumMapper
import app.ui.binding.AlbumLeftBinding

class AlbumLeftViewHolder(
	private val albumLeftBinding: AlbumLeftBinding
) : AlbumViewHolder(albumLeftBinding.root) {

	private var refillListener: AlbumLeftViewHolderListener? = null

	/**
	 * Only the front-left and front-right calendar photo URLs are shown here, and this holder does
	 * not use the back photos.
	 */
	private fun bindCalendarData(data: CalendarData) {
		albumLeftBinding.refillView.bind(
			data.calendarDate,
			data.frontLeft.url,
			data.frontRight.url
		)

		// The handlers are replaced on every bind, so a recycled holder keeps only the latest
		// ones. They read refillListener at click time, so a later setListener still takes effect.
		albumLeftBinding.refillView.binding.leftRefillButton
			.setOnClickListener {
				refillListener?.onLeftRefillClicked()
			}

		albumLeftBinding.refillView.binding.rightRefillButton
			.setOnClickListener {
				refillListener?.onRightRefillClicked()
			}
	}

	fun bind(data: CalendarAlbumMapper.ViewData) {

		loadPageBackground(data.albumData.leftRefill.url, albumLeftBinding.pageLayout)

		bindPhoto(data.albumData.photo1, albumLeftBinding.photo1View, albumLeftBinding.noPhotoText1)

		bindPhoto(data.albumData.photo2, albumLeftBinding.photo2View, albumLeftBinding.noPhotoText2)

		bindPhoto(data.albumData.photo3, albumLeftBinding.photo3View, albumLeftBinding.noPhotoText3)

		bindCalendarData(data.calendarData)
	}

	/**
	 * Passing null turns both refill buttons into no-ops without a rebind.
	 */
	fun setListener(listener: AlbumLeftViewHolderListener?) {
		refillListener = listener
	}

	interface AlbumLeftViewHolderListener {
		fun onLeftRefillClicked()
		fun onRightRefillClicked()
	}

	companion object AlbumLeftViewHolderFactory {

		fun create(parent: ViewGroup): AlbumLeftViewHolder {
			val inflater = LayoutInflater.from(parent.context)
			val binding = AlbumLeftBinding.inflate(inflater, parent, false)

			return AlbumLeftViewHolder(binding)
		}

	}
}
