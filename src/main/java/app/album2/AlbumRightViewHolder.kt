/*
 * Binds the right album page from an AlbumData: the right refill image becomes the page
 * background, and photo4 to photo9 go into six image views, each paired with its own no-photo
 * text. It reuses the shared loading and click logic of AlbumViewHolder, and create inflates the
 * layout without attaching it to the parent.
 */
package app.album2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.AlbumRightBinding

class AlbumRightViewHolder(
	private val albumRightBinding: AlbumRightBinding
) : AlbumViewHolder(albumRightBinding.root) {

	fun bind(data: AlbumData) {

		loadPageBackground(data.rightRefill.url, albumRightBinding.pageLayout)

		bindPhoto(data.photo4, albumRightBinding.photo4View, albumRightBinding.noPhotoText4)

		bindPhoto(data.photo5, albumRightBinding.photo5View, albumRightBinding.noPhotoText5)

		bindPhoto(data.photo6, albumRightBinding.photo6View, albumRightBinding.noPhotoText6)

		bindPhoto(data.photo7, albumRightBinding.photo7View, albumRightBinding.noPhotoText7)

		bindPhoto(data.photo8, albumRightBinding.photo8View, albumRightBinding.noPhotoText8)

		bindPhoto(data.photo9, albumRightBinding.photo9View, albumRightBinding.noPhotoText9)
	}

	companion object AlbumRightViewHolderFactory {

		fun create(parent: ViewGroup): AlbumRightViewHolder {
			val inflater = LayoutInflater.from(parent.context)
			val binding = AlbumRightBinding.inflate(inflater, parent, false)

			return AlbumRightViewHolder(binding)
		}

	}
}
