package app.network

import com.sylavo.tfam.api.NicoAuth

/**
 * Keys that tell one media file of a user apart: its date (DATE_TAKEN in ms, else DATE_ADDED in s)
 * and the hash of user id, taken second and file name that uploads send and the database keeps.
 */
object CacheKeys {

    /** The taken date in ms, or the added date (seconds) in ms when no taken date is set. */
    @JvmStatic
    fun resolveMediaDate(dateTakenMillis: Long, dateAddedSeconds: Long): Long =
        if (dateTakenMillis > 0) dateTakenMillis else dateAddedSeconds * 1000

    /** The MD5 of "userId_seconds_fileName": the same user, second and name give the same key. */
    @JvmStatic
    fun buildCacheKey(userId: String, takenSeconds: Long, fileName: String): String =
        NicoAuth.md5("${userId}_${takenSeconds}_$fileName")
}
