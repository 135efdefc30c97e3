/*
 * Tracks videos through the read-collection preference store. enqueueFile builds a key from the
 * current user id, the timestamp in seconds and the file name, then adds it to the store; hasVideo
 * and removeVideo check for and remove a given hash.
 */
package app.media

import android.content.Context
import app.network.AppPreferences
import app.network.CacheKeys
import app.cloud.FamilyManager
import java.util.concurrent.TimeUnit

object VideoFileManager {

    @JvmStatic
    fun enqueueFile(
        context: Context,
        timestamp: Long,
        fileName: String
    ) {
        // Without a user id nothing is recorded.
        val userId = resolveUserId(context) ?: return

        // timestamp is in milliseconds and is truncated to seconds, e.g. 5_500 becomes 5.
        val key = CacheKeys.buildCacheKey(
            userId.toString(),
            TimeUnit.MILLISECONDS.toSeconds(timestamp),
            fileName
        )

        AppPreferences.ReadCollectionPreferences.addReadCollection(
            context,
            key
        )
    }

    /**
     * Uses the cached info when it has a user id; otherwise it blocks the calling thread until
     * getInfoOrFetch emits.
     */
    private fun resolveUserId(context: Context): Int? {
        FamilyManager.getInstance().getInfo()
            ?.user
            ?.userId
            ?.let { return it }

        return FamilyManager.getInstance()
            .getInfoOrFetch(context)
            .blockingSingle()
            .get()
            ?.user
            ?.userId
    }

    @JvmStatic
    fun hasVideo(
        context: Context,
        videoHash: String
    ): Boolean {
        return AppPreferences.ReadCollectionPreferences.isReadCollection(
            context,
            videoHash
        )
    }

    @JvmStatic
    fun removeVideo(
        context: Context,
        videoHash: String
    ) {
        AppPreferences.ReadCollectionPreferences.removeReadCollection(
            context,
            videoHash
        )
    }
}
