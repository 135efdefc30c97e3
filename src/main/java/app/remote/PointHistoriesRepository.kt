package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.PointHistories
import java.io.IOException

class PointHistoriesRepository {
    companion object {
        @Volatile
        private var instance: PointHistoriesRepository? = null

        fun getInstance() : PointHistoriesRepository {
            return instance ?: synchronized(this) {
                instance ?: PointHistoriesRepository().also { instance = it }
            }
        }
    }

    /**
     * Retrieves a [PointHistories] from the server API.
     *
     * @param context An instance of [Context] to be used with Retrofit API service.
     * @return Returns An instance of [PointHistories].
     */
    fun getPointHistories(context: Context): PointHistories? {
        return try {
            val apiService = ApiClientProvider.getApiService(context)
            // Blocks the calling thread; only IOException is caught.
            val pointHistories = apiService.pointHistories.execute()
            // A non-successful response returns null, the same as a network failure.
            pointHistories.body()
        } catch (e: IOException) {
            null
        }
    }
}
