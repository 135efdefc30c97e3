/*
 * Builds PhotoData records and checks photo size against minimum dimensions. Both factory methods
 * stamp the record with the current time in milliseconds and leave the clipping fields null.
 */
package app.album

import android.net.Uri
import com.sylavo.tfam.R

class PhotoDataFactory {

    fun createUploadedPhoto(
        id: Int,
        url: String,
        width: Int,
        height: Int
    ) : PhotoData = PhotoData(
        type = PhotoSource.UPLOADED,
        photoId = id,
        url = url,
        timestamp = System.currentTimeMillis(),
        width = width,
        height = height
    )

    /**
     * Gallery photos keep the default photoId of -1 and store the URI in string form as their url.
     */
    fun createGalleryPhoto(
        uri: Uri,
        width: Int,
        height: Int
    ) : PhotoData = PhotoData(
        type = PhotoSource.GALLERY,
        url = uri.toString(),
        timestamp = System.currentTimeMillis(),
        width = width,
        height = height
    )

    /**
     * Returns 4 only when both sides meet their minimums; for example, 800x600 against 640x480
     * gives 4, while 800x400 gives 0.
     */
    fun getThemeFlags(width: Int, height: Int, actionSheetMinWidth: Int, actionSheetMinHeight: Int): Int = when {
        width >= actionSheetMinWidth && height >= actionSheetMinHeight -> 4
        else -> 0
    }

    /**
     * Uses the same size test as getThemeFlags to choose between the size-ok string resource and
     * the too-small string resource.
     */
    fun getThemeResId(width: Int, height: Int, actionSheetMinWidth: Int, actionSheetMinHeight: Int): Int = when {
        width >= actionSheetMinWidth && height >= actionSheetMinHeight -> R.string.dvd_jacket_photo_size_ok
        else -> R.string.dvd_jacket_photo_too_small
    }

    data class PhotoData(
        val type: PhotoSource,
        val photoId: Int = -1,
        val url: String,
        val clippedUrl: String? = null,
        val clipped: ClipInfo? = null,
        val timestamp: Long,
        val width: Int,
        val height: Int
    )

    class ClipInfo

    enum class PhotoSource {
        UPLOADED,
        GALLERY
    }
}
