/*
 * Builds nine editable photo entries from a print item, each with a square crop box. A stored
 * bound is kept; otherwise the largest centred square is chosen. buildPhotos passes the nine slots
 * in order through toPhotoData.
 */
package com.sylavo.tfam.usecase

import com.sylavo.tfam.api.structure.printv4.PrintItem
import com.sylavo.tfam.api.structure.printv4.PrintItemPhoto

class NinePhotosUsecase : PrintEditPhotosUsecase() {

    private fun toPhotoData(photo: PrintItemPhoto?): PhotoData? {
        // Null photos map to null entries. A stored bound is copied as left, top, right, bottom
        // without dividing by the photo size, unlike the computed boxes below.
        return photo?.let {
            PhotoData(
                type = PhotoSource.UPLOADED,
                photoId = it.photoId,
                url = it.imageUrl,
                clippedUrl = it.clippedImageUrl,
                clipped = if (it.clippedBound != null) {
                    ClippedData(
                        it.clippedBound.x,
                        it.clippedBound.y,
                        it.clippedBound.x + it.clippedBound.width,
                        it.clippedBound.y + it.clippedBound.height
                    )
                } else if (it.width < it.height) {
                    // Centered square crop of a portrait photo
                    val offset = (it.height - it.width) / 2f
                    ClippedData(
                        0f / it.width,
                        offset / it.height,
                        it.width / it.width.toFloat(),
                        (offset + it.width) / it.height
                    )
                } else {
                    // Centered square crop of a landscape photo
                    val offset = (it.width - it.height) / 2f
                    ClippedData(
                        offset / it.width,
                        0f / it.height,
                        (offset + it.height) / it.width,
                        it.height / it.height.toFloat()
                    )
                },
                timestamp = 0,
                photoHash = it.photoHash,
                originalWidth = it.width,
                originalHeight = it.height,
            )
        }
    }

    /**
     * Nine entries in slot order, matching getPhotoCount, with null where a photo is missing.
     */
    override fun buildPhotos(printItem: PrintItem): List<PhotoData?> {
        return listOf(
            toPhotoData(printItem.photos?.photo1),
            toPhotoData(printItem.photos?.photo2),
            toPhotoData(printItem.photos?.photo3),
            toPhotoData(printItem.photos?.photo4),
            toPhotoData(printItem.photos?.photo5),
            toPhotoData(printItem.photos?.photo6),
            toPhotoData(printItem.photos?.photo7),
            toPhotoData(printItem.photos?.photo8),
            toPhotoData(printItem.photos?.photo9),
        )
    }

    override fun getPhotoCount(): Int = 9
}
