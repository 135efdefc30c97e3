/*
 * Writes images into the shared MediaStore image collection, either by compressing a Bitmap or by
 * streaming an HTTP download, and checks for an existing image by display name. Both save paths
 * insert a row into the collection from imageCollectionUri, write bytes through a file descriptor
 * opened on that row, and then, on API 29+, clear IS_PENDING to publish it. Failed downloads,
 * copies and compressions delete the inserted row, and errors are logged and returned as a null
 * Uri. The download path takes its one request header from requestHeaders.
 */
package app.media

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.network.Logger
import com.sylavo.tfam.kindred.PhotoRequests
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Helper for saving bitmaps and downloaded images to the system Media Store.
 *
 * - [saveBitmap]: compresses a [Bitmap] directly into the Media Store and returns its [Uri].
 * - [saveImageFromUrl]: downloads an image and saves it into the Media Store.
 *
 * Business rules:
 * - Images are written to "Pictures/Famm" on API 29+ (Android 10). On older devices the file
 * path is set through `_data`, under the public directory given by [Environment].
 * - The file name is used as given — the helper does not append an extension.
 *
 * Threading:
 * - [saveBitmap] and [saveImageFromUrl] are synchronous — call them from a background thread
 */
open class MediaStoreSaver(private val context: Context) {

    companion object {
        /**
         * Folder under the shared Pictures directory, used as RELATIVE_PATH on API 29+ only; older
         * devices get an absolute path instead.
         */
        private val IMAGES_RELATIVE_PATH = "${Environment.DIRECTORY_PICTURES}/Famm"
    }

    /** Returns the [Context] passed at construction time. */
    fun getContext(): Context = context

    /**
     * Downloads an image from [imageUrl] and saves it into Android's MediaStore.
     */
    fun saveImageFromUrl(imageUrl: String, fileName: String): Uri? {
        return try {
            val values = ContentValues().apply {
                put(
                    MediaStore.Images.Media.DISPLAY_NAME,
                    fileName
                )

                put(
                    MediaStore.Images.Media.MIME_TYPE,
                    "image/jpeg"
                )

                // DATE_MODIFIED is stored in seconds, so the millisecond clock is converted, e.g.
                // 1_234_567 ms becomes 1_234 s.
                put(
                    MediaStore.MediaColumns.DATE_MODIFIED,
                    TimeUnit.MILLISECONDS.toSeconds(
                        System.currentTimeMillis()
                    )
                )

                // On API 29+ the row starts with IS_PENDING = 1, so other apps do not see a
                // half-written file until it is reset to 0 below; older versions have no pending
                // flag and use the _data path instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        IMAGES_RELATIVE_PATH
                    )

                    put(
                        MediaStore.Images.Media.IS_PENDING,
                        1
                    )
                } else {
                    put(
                        MediaStore.Images.Media.DATA,
                        File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            fileName
                        ).absolutePath
                    )
                }
            }

            val uri = context.contentResolver.insert(
                imageCollectionUri(),
                values
            ) ?: return null

            // use is inline, so each return null inside these blocks exits saveImageFromUrl
            // itself, not just the lambda.
            context.contentResolver.openFileDescriptor(uri, "w", null).use { pfd ->
                val fd = pfd?.fileDescriptor ?: return null
                FileOutputStream(fd).use { out ->
                    val inputStream = openUrlStream(imageUrl) ?: run {
                        context.contentResolver.delete(uri, null, null)
                        return null
                    }
                    // On a copy failure the row is deleted and the error rethrown to the outer
                    // catch, which logs it and returns null.
                    try {
                        inputStream.copyTo(out)
                    } catch (t: Throwable) {
                        context.contentResolver.delete(uri, null, null)
                        throw t
                    } finally {
                        inputStream.close()
                    }
                    out.close()
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Clearing first makes the update change only IS_PENDING, not the name, type or
                // path set at insert.
                values.clear()
                values.put(
                    MediaStore.Images.Media.IS_PENDING,
                    0
                )
                context.contentResolver.update(
                    uri,
                    values,
                    null,
                    null
                )
            }

            uri
        } catch (t: Throwable) {
            Logger.d(t)
            null
        }
    }

    /**
     * Saves [bitmap] into Media Store with [fileName] and [format].
     */
    fun saveBitmap(
        bitmap: Bitmap,
        fileName: String,
        format: Bitmap.CompressFormat
    ): Uri? {
        try {
            val values = ContentValues().apply {
                put(
                    MediaStore.Images.Media.DISPLAY_NAME,
                    fileName
                )

                // PNG maps to image/png, and every other format maps to image/jpeg.
                put(
                    MediaStore.Images.Media.MIME_TYPE,
                    if (format == Bitmap.CompressFormat.PNG) "image/png" else "image/jpeg"
                )

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        IMAGES_RELATIVE_PATH
                    )
                    put(
                        MediaStore.Images.Media.IS_PENDING,
                        1
                    )
                } else {
                    put(
                        MediaStore.Images.Media.DATA,
                        File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            fileName
                        ).absolutePath
                    )
                }
            }

            val uri = context.contentResolver.insert(
                imageCollectionUri(),
                values
            ) ?: return null

            // compressAndRecycle recycles the bitmap it is given, so callers cannot reuse it after
            // saving.
            val success = context.contentResolver.openFileDescriptor(uri, "w", null).use { pfd ->
                val fd = pfd?.fileDescriptor ?: return null
                FileOutputStream(fd).use { out ->
                    val ok = compressAndRecycle(bitmap, out, format)

                    // The pending flag is cleared only after a successful compress; otherwise the
                    // row stays hidden until the delete below removes it.
                    if (ok && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        values.clear()
                        values.put(
                            MediaStore.Images.Media.IS_PENDING,
                            0
                        )
                        context.contentResolver.update(
                            uri,
                            values,
                            null,
                            null
                        )
                    }

                    ok
                }
            }

            if (!success) {
                context.contentResolver.delete(uri, null, null)
                return null
            }

            return uri
        } catch (t: Throwable) {
            Logger.d(t)
            return null
        }
    }

    /**
     * Header name/value pair sent with each download in openUrlStream; it is open so a subclass
     * can supply a different pair.
     */
    open fun requestHeaders(): Pair<String, String> = PhotoRequests.authHeaderPair(context)

    /**
     * Checks whether an image with the given [fileName] already exists.
     */
    fun imageExists(fileName: String): Boolean {
        // Matches DISPLAY_NAME exactly through a bound argument across the whole collection, not
        // only the app folder, so a same-named image saved elsewhere also counts; a null cursor
        // means not found.
        context.contentResolver.query(
            imageCollectionUri(),
            arrayOf(MediaStore.Images.ImageColumns.DISPLAY_NAME),
            "${MediaStore.Images.ImageColumns.DISPLAY_NAME} =?",
            arrayOf(fileName),
            null
        )?.use { cursor -> return cursor.count > 0 }
        return false
    }

    private fun imageCollectionUri(): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
    }

    private fun openUrlStream(url: String): InputStream? {
        // Read before the try, so an exception from requestHeaders is not caught here and reaches
        // saveImageFromUrl's catch instead.
        val (headerName, headerValue) = requestHeaders()
        try {
            val request = Request.Builder()
                .url(url)
                .header(headerName, headerValue)
                .build()
            // A new client is built for each download, and the call runs synchronously through the
            // Firebase Performance wrapper around execute.
            val okHttpClient = OkHttpClient()
            val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))

            // Only status 200 is accepted; any other code, including other 2xx codes, closes the
            // response and yields null.
            if (response.code != 200) {
                response.close()
                return null
            }

            return response.body?.byteStream()
        } catch (t: Throwable) {
            Logger.d(t)
        }
        return null
    }

    private fun compressAndRecycle(
        bitmap: Bitmap,
        out: FileOutputStream,
        format: Bitmap.CompressFormat
    ): Boolean {
        var ok = false
        try {
            // Quality 100 is the highest setting, and lossless PNG ignores it. Only
            // FileNotFoundException is caught here; other exceptions reach saveBitmap's catch
            // after the finally block runs.
            ok = bitmap.compress(format, 100, out)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            // Flush, close and recycle run whether or not compress returned true; an IOException
            // here is printed and not rethrown.
            try {
                out.flush()
                out.close()
                bitmap.recycle()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return ok
    }
}
