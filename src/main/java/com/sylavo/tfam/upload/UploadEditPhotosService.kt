/*
 * Runs a photo edit-and-upload job on the JobIntentService worker thread, through four stages: the
 * subclass parses photos from the intent, gallery photos are matched to existing upload records or
 * handed to PhotoUploadService, photos marked as changed are cropped and uploaded as JPEG, and the
 * subclass saves the result. onHandleWork drives the stages in order and reports each one through
 * onStatusChanged. Any stage that returns null or false stops the job with FAILED. The gallery
 * stage blocks for up to three minutes while a ContentObserver on PhotoContract waits for the
 * upload rows to be marked as uploaded.
 */
package com.sylavo.tfam.upload

import android.content.Intent
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Parcelable
import androidx.core.app.JobIntentService
import app.cloud.AppSession
import com.bumptech.glide.Glide
import com.sylavo.tfam.api.structure.PhotoClippedBound
import com.sylavo.tfam.transfer.PhotoUploadService
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize
import app.network.ApiClientProvider
import app.network.ImageUtils
import app.network.Logger
import app.network.CacheKeys
import network.NetworkUtils
import com.sylavo.tfam.kindred.PhotoRequests
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import provider.PhotoContract

/**
 * Subclasses supply the input (parsePhotos), the progress sink (onStatusChanged), the per-photo
 * crop decision (needsClipping) and the final persistence (savePhotos); this class owns the
 * sequencing between them.
 */
abstract class UploadEditPhotosService : JobIntentService() {
    /**
     * onHandleWork emits these values in declaration order, and FAILED can replace any status
     * after STARTED.
     */
    enum class UploadStatus {
        STARTED,
        UPLOADING_GALLERY_PHOTOS,
        EDIT_AND_UPLOADING,
        SAVING,
        FINISHED,
        FAILED
    }

    /**
     * A local media Uri that is not yet known to be uploaded; clippedData holds fractions of the
     * image size, because cropPhoto multiplies them by the pixel width and height.
     */
    @Parcelize
    data class GalleryPhoto(
        val clippedData: PhotoClippedBound,
        val uri: Uri,
        val printItemId: Int? = null,
        val itemDate: String? = null
    ) : Photo

    /**
     * changed decides whether clipPhotos produces a clippedUrl for this photo; unchanged photos
     * pass through clipPhotos as they are.
     */
    @Parcelize
    data class UploadedPhoto(
        val clippedData: PhotoClippedBound,
        val photoId: Int,
        val imageUrl: String,
        val clippedUrl: String?,
        val changed: Boolean,
        val printItemId: Int? = null,
        val itemDate: String? = null
    ) : Photo

    sealed interface Photo : Parcelable

    /**
     * Returning null ends the job with FAILED before any upload is attempted.
     */
    abstract fun parsePhotos(intent: Intent): List<Photo>?

    abstract fun onStatusChanged(status: UploadStatus, error: Throwable? = null)

    /**
     * position is 1-based, because clipPhotos passes the list index plus one.
     */
    abstract fun needsClipping(photo: UploadedPhoto, position: Int): Boolean

    /**
     * The list can contain null entries that clipPhotos carried through; returning false ends the
     * job with FAILED.
     */
    abstract fun savePhotos(clippedPhotos: List<UploadedPhoto?>): Boolean

    /**
     * Only IOException is caught here and turned into FAILED, so other exceptions escape after
     * STARTED has already been reported.
     */
    override fun onHandleWork(intent: Intent) {
        onStatusChanged(UploadStatus.STARTED)
        try {

            Logger.log("${this::class.java.simpleName} started")

            val inputPhotos = parsePhotos(intent)
            if (null == inputPhotos) {
                Logger.warn("no input", null)
                onStatusChanged(UploadStatus.FAILED)
                return
            }
            onStatusChanged(UploadStatus.UPLOADING_GALLERY_PHOTOS)
            Logger.log("${this::class.java.simpleName} uploading gallery photos")
            val uploadedPhotos = uploadGalleryPhotos(inputPhotos)
            // An empty list is treated like null, so input where no gallery photo could be
            // resolved fails here.
            if (null == uploadedPhotos || uploadedPhotos.isEmpty()) {
                Logger.warn("Failed to upload gallery photos", null)
                onStatusChanged(UploadStatus.FAILED)
                return
            }
            onStatusChanged(UploadStatus.EDIT_AND_UPLOADING)
            Logger.log("${this::class.java.simpleName} uploading clipped photos")
            val clippedPhotos = clipPhotos(uploadedPhotos)
            if (null == clippedPhotos) {
                Logger.warn("Failed to edit photos and upload", null)
                onStatusChanged(UploadStatus.FAILED)
                return
            }
            onStatusChanged(UploadStatus.SAVING)
            Logger.log("${this::class.java.simpleName} saving photos")
            val success = savePhotos(clippedPhotos)
            if (!success) {
                Logger.warn("Failed to save photos", null)
                onStatusChanged(UploadStatus.FAILED)
                return
            }
            Logger.log("${this::class.java.simpleName} finished")

            onStatusChanged(UploadStatus.FINISHED)
        } catch (e: IOException) {
            Logger.warn("Error on ${this::class.java.simpleName}", e)
            onStatusChanged(UploadStatus.FAILED, e)
        }
    }

    /**
     * Blocks on Glide's future until the file is available; HTTP sources are requested through
     * PhotoRequests using the large URL variant when ImageUtils provides one. Every failure path
     * returns null and differs only in the reason it logs.
     */
    private fun saveOriginalToFile(source: String): File? {
        try {
            return Glide.with(this)
                .asFile()
                .load(when {
                          ImageUtils.isHttpUrl(source) -> PhotoRequests.createRequest(this, ImageUtils.toLargeUrl(source) ?: source)
                          else -> source
                      })
                .submit()
                .get()
        } catch (e: Exception) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Logger.warn("Failed to invoke saveOriginalToFile $source because of no network.", e)
                return null
            }

            if (source.startsWith("file:///")) {
                val file = File(source)
                if (!file.exists()) {
                    Logger.warn("Failed to invoke saveOriginalToFile $source because of target does not exist.", e)
                    return null
                }

                if (!file.canRead()) {
                    Logger.warn("Failed to invoke saveOriginalToFile $source because of target is not readable.", e)
                    return null
                }
            }

            Logger.warn("Failed to invoke saveOriginalToFile $source because of unknown reason.", e)
            return null
        }
    }

    /**
     * Builds the key that PhotoContract stores as photo_hash, from the user id, the media date in
     * seconds and the display name; for example a resolved date of 1,700,000,000,123 ms becomes
     * 1,700,000,000 s. Returns null when the query yields no cursor or no row.
     */
    private fun buildFileName(userId: Int, uri: Uri): String? {
        val cursor = contentResolver.query(uri, arrayOf(
            "datetaken", "date_added",
            "_display_name"
        ), null, null, null)

        cursor?.use { c ->
            if (c.moveToFirst()) {
                val timeoutInMills = CacheKeys.resolveMediaDate(
                    c.getLong(0), c.getLong(1)
                )
                val displayName = c.getString(2)

                val key = CacheKeys.buildCacheKey(
                    userId.toString(), TimeUnit.MILLISECONDS.toSeconds(timeoutInMills), displayName!!
                )
                return key
            }
        }
        return null
    }

    /**
     * Only the first row matching photo_hash is used. The result is marked changed with no
     * clippedUrl, so clipPhotos will try to produce one.
     */
    private fun findUploadedPhoto(key: String, clippedData: PhotoClippedBound,
                                  photo: GalleryPhoto): UploadedPhoto? {
        val cursor =
            contentResolver.query(PhotoContract.contentUri, arrayOf(
                "photo_id", "photo_uri"
            ), "photo_hash = ?", arrayOf(key), null)
        cursor?.use { c ->
            if (c.moveToFirst()) {
                val photoId = c.getInt(0)
                val imageUrl = c.getString(1)
                return UploadedPhoto(
                    clippedData, photoId, imageUrl,
                    null, true, photo.printItemId, photo.itemDate
                )
            }
        }
        return null
    }

    /**
     * Works in two passes. The first pass collects already-known uploads and the distinct new
     * URIs; after enqueuing those and waiting for them, the second pass rebuilds the list by
     * looking every gallery photo up again.
     */
    private fun uploadGalleryPhotos(photos: List<Photo>): List<UploadedPhoto?>? {
        val data = ArrayList<UploadedPhoto?>()
        val elements = java.util.ArrayList<Uri>()
        val keys = java.util.ArrayList<String>()

        val userId = AppSession.get().getUserId(this@UploadEditPhotosService)
        // A user id of 0 is treated as no signed-in user.
        if (0 == userId) {
            Logger.warn("No UserId", null)
            return null
        }

        for (photo in photos) {
            if (photo is GalleryPhoto) {
                val key = buildFileName(userId, photo.uri)

                if (null != key) {
                    val existingPhoto = findUploadedPhoto(
                        key, photo.clippedData, photo
                    )
                    if (null != existingPhoto) {
                        data.add(existingPhoto)
                        continue
                    }

                    // elements and keys stay index-aligned, and each URI is enqueued once even if
                    // it appears several times in the input.
                    if (!elements.contains(photo.uri)) {
                        elements.add(photo.uri)
                        keys.add(key)
                    }
                }
            } else if (photo is UploadedPhoto) {
                data.add(photo)
            } else {
                // A null keeps the position of a photo that is neither a gallery nor an uploaded
                // photo.
                data.add(null)
            }
        }

        // With nothing new to upload, the first-pass list is returned without starting the upload
        // service or waiting.
        if (elements.isEmpty()) return data

        try {
            PhotoUploadService.enqueue(this, elements)
        } catch (e: IllegalStateException) {
            Logger.warn("Failed to start PhotoUploadService", e)
            return null
        }

        // Produces one placeholder per key for the IN clause; for example, three keys give
        // "?,?,?".
        val countPlaceholders: String = run {
            val builder = StringBuilder()
            for (k2 in keys) {
                if (builder.isNotEmpty()) {
                    builder.append(",")
                }
                builder.append("?")
            }
            builder.toString()
        }
        val keyValues = keys.toTypedArray()

        // latch
        val latch = CountDownLatch(1)

        // handler thread
        val thread = HandlerThread(this@UploadEditPhotosService::class.java.name)
        thread.start()
        // The observer's callbacks run on this dedicated looper, not on the thread that blocks on
        // the latch below.
        val threadHandler = Handler(thread.looper)

        // register ContentObserver
        // wait for upload completed
        // unregister ContentObserver
        val cb = object : ContentObserver(threadHandler) {
            // Releases the latch once the number of rows with these hashes and upload_status 1
            // equals the number of distinct URIs enqueued; for example, three URIs need three such
            // rows.
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                val c = contentResolver.query(
                    PhotoContract.contentUri, arrayOf("_id"), """
                        photo_hash IN ($countPlaceholders)
                        AND upload_status = 1
                        """, keyValues, null
                )
                c?.use {
                    if (it.count == elements.size) {
                        latch.countDown()
                    }
                }
            }
        }
        // notifyForDescendants is true, so changes to child URIs of the contract URI also trigger
        // the check.
        contentResolver.registerContentObserver(PhotoContract.contentUri, true, cb)
        // Check once now in case the uploads finished before the observer was registered.
        cb.onChange(false, null)

        // The timeout result is ignored; after three minutes the method continues, and photos that
        // have no record yet are simply not found in the second pass.
        latch.await(3L, TimeUnit.MINUTES)

        contentResolver.unregisterContentObserver(cb)
        thread.quitSafely()
        // In the second pass, gallery photos without a matching record are dropped rather than
        // replaced by null, so the list can be shorter than the input, and later positions shift.
        data.clear()
        for (photo in photos) {
            if (photo is GalleryPhoto) {
                val key = buildFileName(userId, photo.uri)
                if (null != key) {
                    val uploadedPhoto = findUploadedPhoto(
                        key, photo.clippedData, photo
                    )
                    if (null != uploadedPhoto) {
                        data.add(uploadedPhoto)
                        continue
                    }
                }
            } else if (photo is UploadedPhoto) {
                data.add(photo)
            }
        }

        return data
    }

    /**
     * Converts the fractional bounds into pixels; for example, x 0.25 and width 0.5 on a 4000 px
     * wide image give left 1000 and right 3000.
     */
    private fun cropPhoto(photo: UploadedPhoto): File? {
        val originalFile: File = saveOriginalToFile(photo.imageUrl) ?: return null

        // read size
        val sizeOptions = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // decoded.
        BitmapFactory.decodeFile(originalFile.absolutePath, sizeOptions)

        // decode region
        val clippingRect = Rect(
            (photo.clippedData.x * sizeOptions.outWidth).toInt(),
            (photo.clippedData.y * sizeOptions.outHeight).toInt(),
            ((photo.clippedData.x + photo.clippedData.width) * sizeOptions.outWidth).toInt(),
            ((photo.clippedData.y + photo.clippedData.height) * sizeOptions.outHeight).toInt()
        )
        // API 31 and later use the overload without the isShareable flag.
        val rd = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            BitmapRegionDecoder.newInstance(originalFile.absolutePath)
        } else {
            BitmapRegionDecoder.newInstance(
                originalFile.absolutePath,
                false
            )
        }
        val b = rd!!.decodeRegion(clippingRect, null)

        // The finally block frees both native bitmaps and deletes the downloaded original even if
        // compression fails; the cropped file itself is deleted later by uploadImage.
        try {
            // write to file
            val clippedFile = File(cacheDir, "${UUID.randomUUID()}.jpg")
            FileOutputStream(clippedFile).use {
                b.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            return clippedFile
        } finally {
            b.recycle()
            rd.recycle()
            originalFile.delete()
        }
    }

    /**
     * Keeps input order and null entries. A changed photo gets either a new upload of its crop or
     * its existing clippedUrl, and a null result for any photo fails the whole batch.
     */
    private fun clipPhotos(photos: List<UploadedPhoto?>): List<UploadedPhoto?>? {
        val output = ArrayList<UploadedPhoto?>()

        for ((position, itUrl) in photos.withIndex()) {
            if (null == itUrl) {
                output.add(null)
                continue
            }

            if (itUrl.changed) {
                // When clipping is skipped for a changed photo whose clippedUrl is null, this
                // yields null, and the batch fails.
                val clippedUrl: String? = if (itUrl.clippedData.isValid()
                    && needsClipping(itUrl, position + 1)
                ) {
                    val clippedFile = cropPhoto(itUrl)
                    clippedFile?.let { uploadImage(clippedFile) }
                } else {
                    itUrl.clippedUrl
                }

                if (null == clippedUrl) return null

                output.add(itUrl.copy(clippedUrl = clippedUrl))
            } else {
                output.add(itUrl)
            }
        }

        return output
    }

    /**
     * Performs a synchronous upload. A non-success response or an empty body gives null, and
     * network exceptions propagate to onHandleWork. The file is deleted whether or not the upload
     * succeeds.
     */
    private fun uploadImage(file: File): String? {
        var clippedUrl: String? = null
        try {
            ApiClientProvider.getApiService(this).uploadImageSync(
                file.asRequestBody("image/jpeg".toMediaTypeOrNull())
            ).execute().let { resp ->
                if (resp.isSuccessful) {
                    resp.body()?.let {
                        clippedUrl = it.imageUrlLarge
                    }
                }
            }

            return clippedUrl
        } finally {
            file.delete()
        }
    }

    companion object
}
