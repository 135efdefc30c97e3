package app.remote

import android.content.Context
import app.network.ApiServiceProvider
import com.sylavo.tfam.api.fieldmap.KindredMediaViewMap
import com.sylavo.tfam.api.structure.Result
import java.io.IOException

class MediaViewRepository {
    companion object {
        @Volatile
        private var instance: MediaViewRepository? = null

        fun getInstance() : MediaViewRepository {
            // Same double-checked creation as the other repositories.
            return instance ?: synchronized(this) {
                instance ?: MediaViewRepository().also { instance = it }
            }
        }
    }

    /**
     * Posts a photo's media view, built as a [KindredMediaViewMap], to the server API.
     *
     * @param context An instance of [Context] to be used with Retrofit API service.
     * @param sessionId An instance of [String].
     * @param viewHistories An instance of [ArrayList] of [KindredMediaViewMap.ViewHistory].
     * @return Returns An instance of [Result].
     */
    fun postMediaView(context: Context, sessionId: String, viewHistories: ArrayList<KindredMediaViewMap.ViewHistory>): Result? {
        // The field map is built outside the try, so exceptions from building it are not turned
        // into null.
        val fieldMaps = KindredMediaViewMap.from(sessionId, viewHistories)
        return try {
            val apiService = ApiServiceProvider.getKindredApiService(context)
            // Blocks the calling thread; only IOException is caught, and other exceptions
            // propagate.
            val result = apiService.postMediaView(fieldMaps).execute()
            // body() is null for non-successful responses, so a server error and a network failure
            // both return null.
            result.body()
        } catch (e: IOException) {
            null
        }
    }
}
