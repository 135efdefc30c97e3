package app.album2

import com.sylavo.tfam.api.structure.printv4.PrintItemPhoto

/** One photo place of a print item: the photo's URL ("" when empty) and the place's index. */
data class PhotoSlot(val url: String, val imageId: Int) {
	companion object {
		fun create(photo: PrintItemPhoto?, index: Int) = PhotoSlot(photo?.imageUrl ?: "", index)
	}
}
