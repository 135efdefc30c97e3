package app.album2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.album.CalendarAlbumMapper
import app.ui.binding.AlbumLeftBinding

/**
 * Left page: photos 1 to 3 over the left refill image, plus the calendar refill view.
 */
class AlbumLeftViewHolder(
	private val albumLeftBinding: AlbumLeftBinding
) : AlbumViewHolder(albumLeftBinding.root) {

	/**
	 * Separate from the base photo listener. When it is null, refill taps do nothing.
	 */
	private var listener2: AlbumLeftViewHolderListener? = null

	private fun bindCalendarData(data: CalendarData) {
		albumLeftBinding.refillView.bind(
			data.calendarDate,
			data.frontLeft.url,
			data.frontRight.url
		)

		// The handlers are replaced on every bind, so a recycled holder keeps only the latest
		// ones. They read listener2 at click time, so a later setListener still takes effect.
		albumLeftBinding.refillView.binding.leftRefillButton
			.setOnClickListener {
				listener2?.onLeftRefillClicked()
			}

		albumLeftBinding.refillView.binding.rightRefillButton
			.setOnClickListener {
				listener2?.onRightRefillClicked()
			}
	}

	/**
	 * Takes ViewData, unlike the right page, because it also needs the calendar data.
	 */
	fun bind(data: CalendarAlbumMapper.ViewData) {

		val leftRefillPhotoUrl = data.albumData.leftRefill.url
		val pageLayout = albumLeftBinding.pageLayout

		loadPageBackground(leftRefillPhotoUrl, pageLayout)

		val photo1 = data.albumData.photo1
		val imageView1 = albumLeftBinding.photo1View
		val textView1 = albumLeftBinding.noPhotoText1

		bindPhoto(photo1, imageView1, textView1)

		val photo2 = data.albumData.photo2
		val imageView2 = albumLeftBinding.photo2View
		val textView2 = albumLeftBinding.noPhotoText2

		bindPhoto(photo2, imageView2, textView2)

		val photo3 = data.albumData.photo3
		val imageView3 = albumLeftBinding.photo3View
		val textView3 = albumLeftBinding.noPhotoText3

		bindPhoto(photo3, imageView3, textView3)

		bindCalendarData(data.calendarData)
	}

	fun setListener(listener: AlbumLeftViewHolderListener?) {
		listener2 = listener
	}

	interface AlbumLeftViewHolderListener {
		fun onLeftRefillClicked()
		fun onRightRefillClicked()
	}

	companion object AlbumLeftViewHolderFactory {

		fun create(parent: ViewGroup): AlbumLeftViewHolder {
			val inflater = LayoutInflater.from(parent.context)
			// The view is not attached to the parent here because RecyclerView attaches item views
			// itself.
			val binding = AlbumLeftBinding.inflate(inflater, parent, false)

			return AlbumLeftViewHolder(binding)
		}

	}
}
