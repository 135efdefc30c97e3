/*
 * Turns the four photos of a print item into editable photo entries, each with a crop box, and
 * gathers the calendar date, two texts and a month colour for a print. buildPhotos picks one crop
 * aspect per slot, and toPhotoData either keeps a stored bound or centres a crop of that aspect.
 * createAdditionalData reads a PrintV4 and does not use the photo list.
 */
package com.sylavo.tfam.usecase

import app.network.CropIntents
import com.sylavo.tfam.api.structure.printv4.PrintItem
import com.sylavo.tfam.api.structure.printv4.PrintItemPhoto
import com.sylavo.tfam.api.structure.printv4.PrintV4
import dates.DateParser
import java.time.LocalDate

class FourPhotosUsecase: PrintEditPhotosUsecase() {

    /**
     * When no bound is stored, wRatio:hRatio is the crop aspect, and the branch depends on
     * whether the photo is narrower than that aspect.
     */
    private fun toPhotoData(photo: PrintItemPhoto?, wRatio: Float, hRatio: Float): PhotoData? {
        // A null photo yields null, so its slot stays empty. A stored bound is passed on as left,
        // top, left plus width, top plus height with no division, while the computed boxes below
        // are fractions of the photo's width and height.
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
                } else if (it.width * hRatio < it.height * wRatio) {
                    // Centered crop with the given aspect ratio, full width
                    val offset = (it.height - (it.width * (hRatio / wRatio))) / 2f
                    ClippedData(
                        0f / it.width,
                        offset / it.height,
                        it.width / it.width.toFloat(),
                        (offset + (it.width * (hRatio / wRatio))) / it.height
                    )
                } else {
                    // Centered crop with the given aspect ratio, full height
                    val offset = (it.width - (it.height * (wRatio / hRatio))) / 2f
                    ClippedData(
                        offset / it.width,
                        0f / it.height,
                        (offset + (it.height * (wRatio / hRatio))) / it.width,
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
     * Always four entries in slot order, matching getPhotoCount. Slot 1 is cropped 0.85:1, slot 2
     * square, and slots 3 and 4 at 1:0.8.
     */
    override fun buildPhotos(printItem: PrintItem): List<PhotoData?> {
        return listOf(
            toPhotoData(printItem.photos?.photo1, 0.85f, 1f),
            toPhotoData(printItem.photos?.photo2, 1f, 1f),
            toPhotoData(printItem.photos?.photo3, 1f, 0.8f),
            toPhotoData(printItem.photos?.photo4, 1f, 0.8f),
        )
    }

    override fun getPhotoCount(): Int = 4

    fun createAdditionalData(printV4: PrintV4): AdditionalData {
        // The !! throws a NullPointerException when the item date does not parse, so callers need
        // a valid calendar date.
        val targetDate = DateParser.parseDate(printV4.printItems.calendarItem.itemDate)!!
        val calendarText3 = printV4.calendarText3
        val calendarText4 = printV4.calendarText4
        // The colour is chosen by month number, from 1 to 12.
        val backgroundColor = CropIntents.getCalendarColor(targetDate.monthValue)
        return AdditionalData(targetDate, calendarText3, calendarText4, backgroundColor)
    }

    data class AdditionalData(
        val targetDate: LocalDate,
        val text3: String,
        val text4: String,
        val backgroundColor: Int,
    )
}
