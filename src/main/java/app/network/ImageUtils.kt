package app.network

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Photo URLs and files: a remote photo's thumbnail and large sizes are the "thumb" and "large"
 * paths under its URL; other URLs are kept as they are.
 */
object ImageUtils {

    @JvmField
    val instance: ImageUtils = this

    @JvmField
    val helper: ImageUtils = this

    /** True for http and https URLs. */
    @JvmStatic
    fun isHttpUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://") || url.startsWith("https://"))

    @JvmStatic
    fun isRemoteUrl(url: String?): Boolean = isHttpUrl(url)

    @JvmStatic
    fun toThumbUrl(url: String?): String? = sized(url, "thumb")

    @JvmStatic
    fun toLargeUrl(url: String?): String? = sized(url, "large")

    private fun sized(url: String?, size: String): String? =
        if (isHttpUrl(url)) Uri.parse(url).buildUpon().appendPath(size).build().toString() else url

    /** The upload hash of a local photo file, as CacheKeys builds it. */
    @JvmStatic
    fun createPhotoHash(userId: String, takenSeconds: Long, file: File): String =
        CacheKeys.buildCacheKey(userId, takenSeconds, file.name)

    /** Writes the bitmap as JPEG at the given quality to path and returns the file. */
    @JvmStatic
    @Throws(IOException::class)
    fun saveBitmap(bitmap: Bitmap, path: String, quality: Int): File {
        val file = File(path)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        return file
    }

    /** The file URI of a picked image, or null when the content URI names no file. */
    @JvmStatic
    fun toFileUri(context: Context, uri: Uri?): Uri? {
        if (uri == null) return null
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) {
                val path = it.getString(0)
                if (!path.isNullOrEmpty()) return Uri.fromFile(File(path))
            }
        }
        return null
    }
}
