/*
 * Builds and updates a parcelable, immutable snapshot of a print item's photo slots for an editing
 * screen. Subclasses supply the slot list from a PrintItem and the slot count.
 * createViewDataFromItem or createViewData produce a ViewData whose hashList is derived from the
 * filled slots, and the with methods return copies with one slot replaced. Uploaded photos without
 * saved clip bounds get a centred square crop expressed as fractions of the image size.
 */
package com.sylavo.tfam.usecase

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.sylavo.tfam.api.structure.PrintItemPhotos
import com.sylavo.tfam.api.structure.printv4.PrintItem
import kotlinx.parcelize.Parcelize
import dates.DateParser
import java.time.LocalDate

abstract class PrintEditPhotosUsecase {

    //region base data class construction and abstract methods
    @Parcelize
    data class ClippedData(
        val left: Float,
        val top: Float,
        val right: Float,
        val bottom: Float
    ) : Parcelable
    /**
     * photoId defaults to -1, and clipped and clippedUrl default to null, so photos added through
     * the with methods carry no crop.
     */
    @Parcelize
    data class PhotoData(
        val type: PhotoSource,
        val photoId: Int = -1,
        val url: String,
        val clippedUrl: String? = null,
        val clipped: ClippedData? = null,
        val timestamp: Long,
        val photoHash: String?,
        val originalWidth: Int,
        val originalHeight: Int
    ) : Parcelable

    // Immutable view of the screen
    @Parcelize
    data class ViewData(
        val photos: List<PhotoData?>,
        val hashList: List<String>?,
        val targetDate: LocalDate
    ) : Parcelable

    enum class PhotoSource {
        UPLOADED,
        GALLERY
    }

    /**
     * Nulls in the returned list mark empty slots.
     */
    abstract fun buildPhotos(printItem: PrintItem): List<PhotoData?>

    /**
     * replacePhoto uses this as the length of the new list, so it must not exceed the size of
     * data.photos or indexing throws.
     */
    abstract fun getPhotoCount(): Int
    //endregion

    //region data conversion methods
    fun createViewDataFromItem(printItem: PrintItem): ViewData {
        val photos = buildPhotos(printItem)
        val date = DateParser.parse(printItem.itemDate)
        // targetDate applies !! to the parsed date, so a date the parser cannot read throws
        // instead of yielding a ViewData.
        return ViewData(
            photos = photos,
            hashList = extractPhotoHashes(photos),
            targetDate = date!!
        )
    }

    private fun extractPhotoHashes(photos: List<PhotoData?>): List<String> {
        // Skips empty slots and photos without a hash, so positions in hashList need not match
        // slot indices.
        return photos.mapNotNull { it?.photoHash }
    }

    private fun buildPhotoData(list: List<PrintItemPhotos.PrintItemPhoto>, photoId: Int): PhotoData? {
        // Only the first group is read, and an empty list makes first() throw; a slot index past
        // its photos yields an empty slot.
        if (photoId >= list.first().photos.size) {
            return null
        } else {
            val uploadedPhoto = list.first().photos[photoId]
            val bounds = uploadedPhoto.clippedBound
            val data: ClippedData;
            // Saved bounds are x, y, width and height; they become edge coordinates in the same
            // units, with no further normalising.
            if (bounds != null) {
                data = ClippedData(
                    left = bounds.x,
                    top = bounds.y,
                    right = (bounds.x + bounds.width),
                    bottom = (bounds.y + bounds.height)
                )
            } else {
                // Compute default normalized coordinates for a photo which does not have any custom clip bounds
                val width = uploadedPhoto.photo.width.toFloat()
                val height = uploadedPhoto.photo.height.toFloat()
                var left = 0f
                var top = 0f
                var right: Float
                var bottom: Float
                // Example: a 600x800 portrait gives top 100, bottom 700, right 600, normalised to
                // (0, 0.125, 1, 0.875).
                if (width < height) {
                    // Vertical Photos: Left and right edges are full, top and bottom edges are contracted
                    top = (height - width) / 2
                    // The let block assigns right as a side effect and returns the bottom edge, so
                    // both edges are set on this branch.
                    bottom = height.let {
                        right = width
                        top + width
                    }
                } else {
                    // Horizontal or square photos: Top and bottom edges are full, left and right edges are contracted
                    left = (width - height) / 2
                    right = width.let {
                        bottom = height
                        left + height
                    }
                }
                // normalize
                data = ClippedData(left / width, top / height, right / width, bottom / height)
            }
            // timestamp is 0 for photos built from server data, while the with methods stamp the
            // current time.
            return PhotoData(
                type = PhotoSource.UPLOADED,
                photoId = uploadedPhoto.photo.photoId,
                url = uploadedPhoto.photo.imageUrl,
                clippedUrl = uploadedPhoto.clippedImageUrl,
                clipped = data,
                timestamp = 0,
                photoHash = uploadedPhoto.photo.photoHash,
                originalWidth = uploadedPhoto.photo.width,
                originalHeight = uploadedPhoto.photo.height
            )
        }
    }

    /**
     * Always builds exactly nine slots, indices 0 to 8, from the first group of the first item;
     * missing photos leave null slots.
     */
    fun createViewData(photos: PrintItemPhotos): ViewData {

        val list = listOf(
            buildPhotoData(photos.printItemPhotos.first(), 0),
            buildPhotoData(photos.printItemPhotos.first(), 1),
            buildPhotoData(photos.printItemPhotos.first(), 2),
            buildPhotoData(photos.printItemPhotos.first(), 3),
            buildPhotoData(photos.printItemPhotos.first(), 4),
            buildPhotoData(photos.printItemPhotos.first(), 5),
            buildPhotoData(photos.printItemPhotos.first(), 6),
            buildPhotoData(photos.printItemPhotos.first(), 7),
            buildPhotoData(photos.printItemPhotos.first(), 8)
        )

        return ViewData(
            photos = list,
            hashList = extractPhotoHashes(list),
            targetDate = DateParser.parse(photos.printItemPhotos.first().first().itemDate)!!
        )
    }
    //endregion

    //region update methods for the view data
    private fun replacePhoto(index: Int, newPhoto: PhotoData, data: ViewData): ViewData {
        // If index lies outside 0 until getPhotoCount(), no slot matches and the new photo is
        // dropped without error.
        val photos = (0 until getPhotoCount()).map { idx ->
            if (idx == index) newPhoto else data.photos[idx]
        }
        return data.copy(
            photos = photos,
            hashList = extractPhotoHashes(photos)
        )
    }

    /**
     * photoId is set to the slot index and url to the Uri's string form.
     */
    fun withGalleryPhoto(data: ViewData, index: Int, uri: Uri, photoHash: String?, width: Int, height: Int): ViewData {
        return replacePhoto(
            index,
            PhotoData(
                type = PhotoSource.GALLERY,
                photoId = index,
                url = uri.toString(),
                timestamp = System.currentTimeMillis(),
                photoHash = photoHash,
                originalWidth = width,
                originalHeight = height),
            data
        )
    }

    /**
     * The caller's photoId is kept, but any previous clip for the slot is discarded.
     */
    fun withUploadedPhoto(data: ViewData, index: Int, photoId: Int, url: String, photoHash: String?, width: Int, height: Int): ViewData {
        return replacePhoto(
            index,
            PhotoData(
                type = PhotoSource.UPLOADED,
                photoId = photoId,
                url = url,
                timestamp = System.currentTimeMillis(),
                photoHash = photoHash,
                originalWidth = width,
                originalHeight = height),
            data
        )
    }

    //endregion
}
