package app.network

import com.sylavo.tfam.api.NicoAuth

/**
 * Keys that tell one media file of a user apart: its date (DATE_TAKEN in ms, else DATE_ADDED in s)
 * and the hash of user id, taken second and file name that uploads send and the database keeps.
 */
object CacheKeys {

    @JvmField
    val helper: CacheKeys = this

    /** The taken date in ms, or the added date (seconds) in ms when no taken date is set. */
    @JvmStatic
    fun resolveTimeoutMillis(dateTakenMillis: Long, dateAddedSeconds: Long): Long =
        if (dateTakenMillis > 0) dateTakenMillis else dateAddedSeconds * 1000

    @JvmStatic
    fun combine(dateTakenMillis: Long, dateAddedSeconds: Long): Long =
        resolveTimeoutMillis(dateTakenMillis, dateAddedSeconds)

    @JvmStatic
    fun makeKey(dateTakenMillis: Long, dateAddedSeconds: Long): Long =
        resolveTimeoutMillis(dateTakenMillis, dateAddedSeconds)

    @JvmStatic
    fun getTimestamp(dateTakenMillis: Long, dateAddedSeconds: Long): Long =
        resolveTimeoutMillis(dateTakenMillis, dateAddedSeconds)

    @JvmStatic
    fun resolveMediaDate(dateTakenMillis: Long, dateAddedSeconds: Long): Long =
        resolveTimeoutMillis(dateTakenMillis, dateAddedSeconds)

    @JvmStatic
    fun resolveCreationDate(dateTakenMillis: Long, dateAddedSeconds: Long): Long =
        resolveTimeoutMillis(dateTakenMillis, dateAddedSeconds)

    /** The MD5 of "userId_seconds_fileName": the same user, second and name give the same key. */
    @JvmStatic
    fun buildCacheKey(userId: String, takenSeconds: Long, fileName: String): String =
        NicoAuth.md5("${userId}_${takenSeconds}_$fileName")

    @JvmStatic
    fun hashKey(userId: String, takenSeconds: Long, fileName: String): String =
        buildCacheKey(userId, takenSeconds, fileName)

    @JvmStatic
    fun videoKey(userId: String, takenSeconds: Long, fileName: String): String =
        buildCacheKey(userId, takenSeconds, fileName)

    @JvmStatic
    fun getKey(userId: String, takenSeconds: Long, fileName: String): String =
        buildCacheKey(userId, takenSeconds, fileName)
}
