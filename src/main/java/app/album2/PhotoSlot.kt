package app.album2

import com.sylavo.tfam.api.structure.printv4.PrintItemPhoto

/** One photo place of a print item: the photo's id (0 when empty), its URL ("" when empty) and the place's index. */
data class PhotoSlot(val photoId: Int, val url: String, val imageId: Int) {
	companion object {
		fun create(photo: PrintItemPhoto?, index: Int) = PhotoSlot(photo?.photoId ?: 0, photo?.imageUrl ?: "", index)
	}
}
