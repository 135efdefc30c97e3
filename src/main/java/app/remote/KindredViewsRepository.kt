package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.KindredViews
import java.io.IOException

class KindredViewsRepository {
    companion object {
        @Volatile
        private var instance: KindredViewsRepository? = null

        fun getInstance() : KindredViewsRepository {
            return instance ?: synchronized(this) {
                instance ?: KindredViewsRepository().also { instance = it }
            }
        }
    }

    /**
     * Fetches an instance of [KindredViews] given by the server API.
     *
     * @param context An instance of [Context] to be used with Retrofit API service.
     * @param sessionId An instance of [String].
     * @return Returns An instance of [KindredViews]
     */
    fun getKindredViews(context: Context, sessionId: String): KindredViews? {
        return try {
            val apiService = ApiClientProvider.getApiService(context)
            // Blocks the calling thread; only IOException is caught here.
            val kindredViews = apiService.getKindredViews(sessionId).execute()
            // Returns null for non-successful responses as well as for network failures.
            kindredViews.body()
        } catch (e: IOException) {
            null
        }
    }
}
