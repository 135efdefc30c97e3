/*
 * Builds the album model from a PrintV4 response. create copies the left, right, front and back
 * refill image URLs into RefillImage values. It turns the album item's nine photos into PhotoSlot
 * values tagged with zero-based positions 0 to 8. AlbumLeftViewHolder shows photo1 to photo3 on
 * the left page, and AlbumRightViewHolder shows photo4 to photo9 on the right page.
 */
package app.album2

import com.sylavo.tfam.api.structure.printv4.PrintV4

data class AlbumData(
	val leftRefill: RefillImage,
	val rightRefill: RefillImage,
	val frontRefill: RefillImage?,
	val backRefill: RefillImage?,

	val photo1: PhotoSlot,
	val photo2: PhotoSlot,
	val photo3: PhotoSlot,
	val photo4: PhotoSlot,
	val photo5: PhotoSlot,
	val photo6: PhotoSlot,
	val photo7: PhotoSlot,
	val photo8: PhotoSlot,
	val photo9: PhotoSlot
) {

	companion object AlbumDataFactory {

		fun create(data: PrintV4): AlbumData {
			val refillData = data.refill
			val leftRefill = RefillImage(refillData.leftInfo.imageUrl)
			val rightRefill = RefillImage(refillData.rightInfo.imageUrl)
			val frontRefill = RefillImage(refillData.frontInfo.imageUrl)
			val backRefill = RefillImage(refillData.backInfo.imageUrl)

			val albumItem = data.printItems.albumItem
			// photos may be null, but each call still passes its fixed index, so photo1 gets 0 and
			// photo9 gets 8.
			val photo1 = PhotoSlot.create(albumItem.photos?.photo1, 0)
			val photo2 = PhotoSlot.create(albumItem.photos?.photo2, 1)
			val photo3 = PhotoSlot.create(albumItem.photos?.photo3, 2)
			val photo4 = PhotoSlot.create(albumItem.photos?.photo4, 3)
			val photo5 = PhotoSlot.create(albumItem.photos?.photo5, 4)
			val photo6 = PhotoSlot.create(albumItem.photos?.photo6, 5)
			val photo7 = PhotoSlot.create(albumItem.photos?.photo7, 6)
			val photo8 = PhotoSlot.create(albumItem.photos?.photo8, 7)
			val photo9 = PhotoSlot.create(albumItem.photos?.photo9, 8)

			return AlbumData(
				leftRefill,
				rightRefill,
				frontRefill,
				backRefill,

				photo1,
				photo2,
				photo3,
				photo4,
				photo5,
				photo6,
				photo7,
				photo8,
				photo9
			)
		}

	}
}
