package app.album2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.AlbumRightBinding

/**
 * Right page: photos 4 to 9 over the right refill image. It has no calendar view.
 */
class AlbumRightViewHolder(
	private val albumRightBinding: AlbumRightBinding
) : AlbumViewHolder(albumRightBinding.root) {

	fun bind(data: AlbumData) {

		// The right page's background comes from the right refill, despite the local name.
		val leftRefillPhotoUrl = data.rightRefill.url
		val pageLayout = albumRightBinding.pageLayout

		loadPageBackground(leftRefillPhotoUrl, pageLayout)

		// Slots and views must stay paired by number, because bindPhoto writes into whichever
		// views it is given.
		val photo4 = data.photo4
		val imageView4 = albumRightBinding.photo4View
		val textView4 = albumRightBinding.noPhotoText4

		bindPhoto(photo4, imageView4, textView4)

		val photo5 = data.photo5
		val imageView5 = albumRightBinding.photo5View
		val textView5 = albumRightBinding.noPhotoText5

		bindPhoto(photo5, imageView5, textView5)

		val photo6 = data.photo6
		val imageView6 = albumRightBinding.photo6View
		val textView6 = albumRightBinding.noPhotoText6

		bindPhoto(photo6, imageView6, textView6)

		val photo7 = data.photo7
		val imageView7 = albumRightBinding.photo7View
		val textView7 = albumRightBinding.noPhotoText7

		bindPhoto(photo7, imageView7, textView7)

		val photo8 = data.photo8
		val imageView8 = albumRightBinding.photo8View
		val textView8 = albumRightBinding.noPhotoText8

		bindPhoto(photo8, imageView8, textView8)

		val photo9 = data.photo9
		val imageView9 = albumRightBinding.photo9View
		val textView9 = albumRightBinding.noPhotoText9

		bindPhoto(photo9, imageView9, textView9)
	}

	companion object AlbumRightViewHolderFactory {

		fun create(parent: ViewGroup): AlbumRightViewHolder {
			val inflater = LayoutInflater.from(parent.context)
			// As on the left page, attaching is left to RecyclerView.
			val binding = AlbumRightBinding.inflate(inflater, parent, false)

			return AlbumRightViewHolder(binding)
		}

	}
}
