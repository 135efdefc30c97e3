package app.remote

import android.content.Context
import app.network.ApiServiceProvider
import com.sylavo.tfam.api.structure.KindredPhotosToken
import app.network.Logger
import java.util.concurrent.TimeUnit

/**
 * This class controls access to an instance of [KindredPhotosToken].
 */
class KindredPhotosTokenRepository private constructor() {
    companion object {
        @Volatile
        private var instance: KindredPhotosTokenRepository? = null

        /**
         * A lock separate from the companion's monitor, so a slow token fetch does not block
         * getInstance.
         */
        private val lock: Any = Any()

        fun getInstance(): KindredPhotosTokenRepository {
            return instance ?: synchronized(this) {
                instance ?: KindredPhotosTokenRepository().also { instance = it }
            }
        }
    }

    /**
     * Read and written only while holding lock.
     */
    private var token: KindredPhotosToken? = null

    private fun fetchToken(context: Context): KindredPhotosToken? {
        return try {
            val apiService = ApiServiceProvider.getKindredApiService(context)
            val response = apiService.photosToken.execute()
            if (response.isSuccessful) response.body() else null
        } catch (t: Throwable) {
            // Every failure, not only IOException, is logged and becomes null.
            Logger.d(t)
            null
        }
    }

    private fun isTokenValid(token: KindredPhotosToken): Boolean {
        // Compares in epoch seconds. For example, at 1,700,000,000,500 ms the current time is
        // 1,700,000,000 s, and a token expiring at that second is already invalid.
        return token.expiration > TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    }

    /**
     * Gets an instance of [KindredPhotosToken], fetching a new one when none is cached or the
     * cached one has expired.
     *
     * @param context An instance of [Context] to be used with Retrofit API service.
     * @return An instance of [KindredPhotosToken].
     */
    fun getToken(context: Context): KindredPhotosToken? = synchronized(lock) {
        // The lock is held through the fetch, so concurrent callers wait and then reuse the token
        // from a single request.
        val tempToken = token
        if (tempToken == null || !isTokenValid(tempToken)) {
            // A failed fetch stores null, so the next call fetches again.
            token = fetchToken(context)
            return@synchronized token
        }
        tempToken
    }
}
