/*
 * Loads small thumbnails for the given photo entities from the photo content provider, in
 * ascending photo date order, and pairs each with a crop bound stored as fractions of the image
 * size. fetch runs the query and every blocking Glide load on the IO dispatcher. An entity that
 * already has a bound gets its thumbnail cut to that bound. An entity without one is cropped by
 * RectCropTransformation, and the bound is worked out from the rectangles that transformation
 * records.
 */
package com.sylavo.tfam.annivalbum

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.api.structure.PhotoClippedBound
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import provider.PhotoContract
import com.sylavo.tfam.kindred.PhotoRequests
import app.network.RectCropTransformation

class AnnivAlbumDataSource(private val context: Context, private val photos: List<AnnivAlbumPhotoEntity>) {
    /**
     * One loaded photo: the cropped bitmap and its bound, whose values are fractions of the image
     * width and height.
     */
    data class AnnivAlbumPhoto(
        val photoId: Int,
        val uri: String,
        val image: Bitmap,
        val clippedBound: PhotoClippedBound,
        val needSaveImage: Boolean,
        val takenYear: Int? = null,
        val takenMonth: Int? = null
    )

    /**
     * The same photo data without a bitmap; here the bound may be null.
     */
    data class AnnivAlbumSelectionPhoto(
        val photoId: Int,
        val uri: String,
        val clippedBound: PhotoClippedBound?,
        val takenYear: Int?,
        val takenMonth: Int?
    )

    companion object {
        private val contentUri: Uri = PhotoContract.CONTENT_URI
        /**
         * Only these two columns are read back from each row.
         */
        private val projection = arrayOf("photo_id", "photo_uri")
    }

    /**
     * Returns one entry per matching row, in the provider's photo_date ascending order, not the
     * order of the entity list.
     */
    suspend fun fetch(): List<AnnivAlbumPhoto> {
        return withContext(Dispatchers.IO) {
            val annivAlbumPhotos: MutableList<AnnivAlbumPhoto> = mutableListOf()

            // Ids are Ints joined as is, so ids 3 and 7 give "photo_id IN (3, 7)".
            val ids = TextUtils.join(", ", photos.map { it.photoId })
            val selection = "photo_id IN ($ids)"
            context.contentResolver.query(contentUri, projection, selection, null, "photo_date ASC")?.use { cursor ->
                val idIdx = cursor.getColumnIndexOrThrow("photo_id")
                val uriIdx = cursor.getColumnIndexOrThrow("photo_uri")
                while (cursor.moveToNext()) {
                    val id = cursor.getInt(idIdx)
                    val uri = cursor.getString(uriIdx)
                    // Throws NoSuchElementException if a returned row's id matches no entity.
                    val photo = photos.first { it.photoId == id }
                    if (photo.clippedBound != null) {
                        // Crop the downscaled image with the stored bound
                        val clippedBoundaries: PhotoClippedBound =
                            photo.clippedBound ?: throw IllegalArgumentException("clippedBound is null")
                        // submit() followed by get() blocks this thread, which is why fetch runs
                        // on Dispatchers.IO.
                        val target = Glide.with(context)
                            .asBitmap()
                            .load(PhotoRequests.createRequest(context, uri))
                            .override(200, 200).submit()
                        val bitmap = target.get()
                        // Fractions scale to pixels: on a 200-pixel-wide bitmap, x 0.25 and width
                        // 0.5 give left 50 and width 100.
                        val renewedBitmap = Bitmap.createBitmap(
                            bitmap,
                            (clippedBoundaries.x * bitmap.width).toInt(),
                            (clippedBoundaries.y * bitmap.height).toInt(),
                            (clippedBoundaries.width * bitmap.width).toInt(),
                            (clippedBoundaries.height * bitmap.height).toInt()
                        ).let { if (it === bitmap) it.copy(it.config, false) else it }
                        // Frees the request only after the bitmap has been cut or copied.
                        Glide.with(context).clear(target)
                        annivAlbumPhotos.add(
                            AnnivAlbumPhoto(
                                id, uri, renewedBitmap, clippedBoundaries,
                                needSaveImage = false
                            )
                        )
                    } else {
                        val transformation = RectCropTransformation(context)
                        // The transformation records the rectangles it used; they are read after
                        // get() returns.
                        val options = RequestOptions().transform(transformation) as RequestOptions
                        val target = Glide.with(context)
                            .asBitmap()
                            .load(PhotoRequests.createRequest(context, uri))
                            .apply(options)
                            .override(200, 200).submit()
                        // Copied so the result stays valid after the target is cleared below.
                        val bitmap = target.get().let { it.copy(it.config, false) }
                        val originalRect: RectF = transformation.originalRect
                        val croppedRect: RectF = transformation.croppedRect
                        Glide.with(context).clear(target)
                        // Converts the pixel crop to fractions: a 400×300 original with a crop at
                        // left 50, top 0, size 300×300 gives 0.125, 0, 0.75, 1.0.
                        val x = croppedRect.left / originalRect.width()
                        val y = croppedRect.top / originalRect.height()
                        val width = croppedRect.width() / originalRect.width()
                        val height = croppedRect.height() / originalRect.height()
                        val clippedBoundaries = PhotoClippedBound(x, y, width, height)
                        annivAlbumPhotos.add(
                            AnnivAlbumPhoto(
                                id,
                                uri,
                                bitmap,
                                clippedBoundaries,
                                needSaveImage = true
                            )
                        )
                    }
                }
            }
            annivAlbumPhotos
        }
    }
}
