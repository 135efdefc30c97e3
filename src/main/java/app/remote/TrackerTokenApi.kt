/*
 * Fetches a tracker token from the authenticated API service on the calling thread.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.TrackerToken
import java.io.IOException

class TrackerTokenApi {
    companion object {
        @Volatile
        private var instance: TrackerTokenApi? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: TrackerTokenApi().also { instance = it }
        }
        
    }

    fun fetchTrackerToken(context: Context): TrackerToken? {
        try {
            // body() is null for an error status, so error responses and IOExceptions both return
            // null; other exceptions propagate.
            val body = ApiClientProvider.getApiService(context).trackerToken().execute().body()
            return body?.let { it }
        } catch (e: IOException) {
        }
        return null
    }
}
