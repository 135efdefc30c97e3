package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.PhotosToken
import app.network.Logger
import java.util.concurrent.TimeUnit

/**
 * This class controls access to an instance of [PhotosToken].
 */
class PhotosTokenRepository private constructor() {
    companion object {
        @Volatile
        private var instance: PhotosTokenRepository? = null

        /**
         * A lock separate from the companion's monitor, so a token fetch does not block
         * getInstance.
         */
        private val lock: Any = Any()

        fun getInstance(): PhotosTokenRepository {
            return instance ?: synchronized(this) {
                instance ?: PhotosTokenRepository().also { instance = it }
            }
        }
    }

    private var token: PhotosToken? = null

    private fun fetchToken(context: Context): PhotosToken? {
        var token: PhotosToken? = null
        try {
            // Blocks the calling thread.
            val response = ApiClientProvider.getApiService(context).gePhotosToken().execute()
            if (response.isSuccessful) {
                token = response.body()
            }
        } catch (t: Throwable) {
            // Failures are logged and leave token null.
            Logger.d(t)
        }
        return token
    }

    private fun isTokenValid(token: PhotosToken): Boolean {
        // Expiration is compared in epoch seconds; a token expiring in the current second already
        // counts as invalid.
        return token.expiration > TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    /**
     * A function to clear [token].
     */
    fun clearToken() {
        // Makes the next getToken call fetch a new token.
        token = null
    }

    /**
     * Gets an instance of [PhotosToken], fetching a new one when none is cached or the cached one
     * has expired.
     *
     * @param context An instance of [Context] to be used with Retrofit API service.
     * @return An instance of [PhotosToken].
     */
    fun getToken(context: Context): PhotosToken? = synchronized(lock) {
        // The lock is held across the fetch, so concurrent callers share the result of a single
        // request.
        val tempToken = token
        if (tempToken == null || !isTokenValid(tempToken)) {
            // A failed fetch caches null, so the next call retries.
            token = fetchToken(context)
            return@synchronized token
        }
        tempToken
    }
}
