package app.album

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import app.cloud.FamilyManager
import provider.PhotoContract
import contract.VideoContract
import app.media.VideoFileManager
import app.network.CacheKeys
import java.util.concurrent.TimeUnit.MILLISECONDS

/**
 * Builds `ContentResolver` queries for photos and videos on the device and
 * checks whether a media item has already been recorded under its hash.
 * Callers read the resulting [Cursor]s.
 */
class MediaQuery(private val context: Context) {
    enum class MediaType { PHOTO, VIDEO }

    /**
     * Resolves the current user id. Reads `FamilyManager.getInfo()` first;
     * if it has no user id, falls back to
     * `getInfoOrFetch(context).blockingSingle()`.
     */
    private fun resolveUserId(): Int? {
        // The cached info is checked first so the blocking fetch below runs only when no user id
        // is already known.
        FamilyManager.getInstance().info?.user?.userId?.let { return it }
        // blockingSingle() blocks the calling thread until the fetch emits. Avoid calling this
        // from a thread that must not wait.
        val info = FamilyManager.getInstance().getInfoOrFetch(context).blockingSingle().get()
        return info?.user?.userId
    }

    /**
     * Builds the `(whereClause, whereArgs)` predicate for a media query.
     * Without [endTime], [startTime] is an upper bound; with it, the range
     * [startTime]..[endTime] is matched. Times are compared in milliseconds
     * against `datetaken` and in seconds against `date_added`. A non-empty
     * [selection] additionally filters by `bucket_id`.
     */
    fun buildSelection(
        selection: String?,
        type: MediaType,
        startTime: Long,
        endTime: Long? = null,
    ): Pair<String, Array<String>> {
        val rangePredicate = when (type) {
            // Rows with a datetaken are matched in milliseconds. Rows without one fall back to
            // date_added, which is in seconds. The four placeholders take start ms, end ms, start
            // s and end s, in that order.
            MediaType.PHOTO, MediaType.VIDEO -> "((datetaken >=? AND datetaken <=?) OR (datetaken IS NULL AND date_added >=? AND date_added <=?))"
        }
        val upperBoundPredicate = when (type) {
            // The upper bound only, with two placeholders: the bound in milliseconds, then in
            // seconds.
            MediaType.PHOTO, MediaType.VIDEO -> "(datetaken <=? OR (datetaken IS NULL AND date_added <=?))"
        }
        val (predStr, predArgs) = when (endTime) {
            // For example, a startTime of 1700000000123 gives the args "1700000000123" and
            // "1700000000".
            null -> upperBoundPredicate.let { predicate ->
                predicate to arrayOf(
                    startTime.toString(),
                    MILLISECONDS.toSeconds(startTime).toString(),
                )
            }
            else -> {
                // The argument order must match the placeholder order in rangePredicate.
                rangePredicate.let { predicate ->
                    predicate to arrayOf(
                        startTime.toString(),
                        endTime.toString(),
                        MILLISECONDS.toSeconds(startTime).toString(),
                        MILLISECONDS.toSeconds(endTime).toString(),
                    )
                }
            }
        }
        // An empty selection is treated like null, so no bucket filter is added. The bucket id
        // goes last so it lines up with the trailing placeholder.
        return when (selection.isNullOrEmpty()) {
            true -> predStr to predArgs
            false -> (predStr + " AND bucket_id =?") to (predArgs + arrayOf(selection!!))
        }
    }

    /**
     * Queries [PhotoContract.contentUri] for a row whose `photo_hash`
     * matches the hash of the user id, the creation time in seconds and
     * [fileName]. When no user id is known, `"true"` stands in for it.
     * Returns false if the query yields no cursor or no rows.
     */
    fun existsPhotoHash(creationTimeMs: Long, fileName: String): Boolean {
        val uid = resolveUserId()
        val hash = CacheKeys.buildCacheKey(
            uid?.toString() ?: "true",
            MILLISECONDS.toSeconds(creationTimeMs),
            fileName,
        )
        val cursor = context.contentResolver.query(
            PhotoContract.contentUri,
            arrayOf("_id"),
            "photo_hash =?",
            arrayOf(hash),
            null,
        ) ?: return false
        // use() closes the cursor even when count throws.
        return cursor.use { it.count > 0 }
    }

    /**
     * Probes [VideoContract.contentUri] for a row with the same key and
     * the stored video files. Returns false if the query yields no cursor;
     * otherwise true if either probe finds the key.
     */
    fun existsVideoHash(creationTimeMs: Long, fileName: String): Boolean {
        val uid = resolveUserId()
        val hash = CacheKeys.buildCacheKey(
            uid?.toString() ?: "true",
            MILLISECONDS.toSeconds(creationTimeMs),
            fileName,
        )
        val resolverHit = context.contentResolver.query(
            VideoContract.contentUri,
            arrayOf("_id"),
            "video_hash =?",
            arrayOf(hash),
            null,
        )?.use { it.count > 0 } ?: return false
        val fileHit = VideoFileManager.hasVideo(context, hash)
        return resolverHit || fileHit
    }

    /**
     * Executes the photo [Cursor] query, newest first. Caller is
     * responsible for closing the resulting [Cursor]. May return null if
     * the query cannot be run.
     */
    fun queryPhotos(
        selection: String?,
        startTime: Long = System.currentTimeMillis(),
        endTime: Long? = null,
    ): Cursor? {
        val (whereClause, whereArgs) = buildSelection(selection, MediaType.PHOTO, startTime, endTime)
        return context.contentResolver.query(
            imageUri,
            imageProjection,
            whereClause,
            whereArgs,
            "COALESCE(datetaken ,date_added * 1000) DESC, _id ASC",
        )
    }

    /**
     * Returns true when both the photo and the video pair have nothing
     * left (either remaining count or window size is not positive) and at
     * least one item has been loaded in total.
     */
    fun isEndReached(
        photoTotal: Int,
        photoLoaded: Int,
        photoFrom: Int,
        photoTo: Int,
        videoTotal: Int,
        videoLoaded: Int,
        videoFrom: Int,
        videoTo: Int,
    ): Boolean {
        // A side is done when either nothing remains or its window is empty or inverted. For
        // example, total 10 and loaded 10 gives 0, which counts as done.
        val photosDone = minOf(photoTotal - photoLoaded, photoTo - photoFrom) <= 0
        val videosDone = minOf(videoTotal - videoLoaded, videoTo - videoFrom) <= 0
        // When nothing has been loaded yet, this always returns false, even if both totals are
        // zero.
        return photosDone && videosDone && photoLoaded + videoLoaded > 0
    }

    /**
     * Executes the video [Cursor] query, newest first. Caller is
     * responsible for closing the resulting [Cursor]. May return null if
     * the query cannot be run.
     */
    fun queryVideos(
        selection: String?,
        startTime: Long = System.currentTimeMillis(),
        endTime: Long? = null,
    ): Cursor? {
        val (whereClause, whereArgs) = buildSelection(selection, MediaType.VIDEO, startTime, endTime)
        return context.contentResolver.query(
            videoUri,
            videoProjection,
            whereClause,
            whereArgs,
            "COALESCE(datetaken ,date_added * 1000) DESC, _id ASC",
        )
    }

    companion object {
        private val imageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        private val imageProjection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DISPLAY_NAME,
        )

        private val videoUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        private val videoProjection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DISPLAY_NAME,
        )
    }
}
