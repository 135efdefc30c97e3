package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.ForceAppealJson
import java.io.IOException

class ForceAppealApi {
    companion object {
        @Volatile
        private var instance: ForceAppealApi? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: ForceAppealApi().also { instance = it }
        }
    }

    /**
     * The page the user must be shown, or null for an error response or a failed request.
     */
    fun fetch(context: Context): ForceAppealJson? {
        return try {
            ApiClientProvider.getApiService(context).getForceAppeal().execute().body()
        } catch (e: IOException) {
            null
        }
    }
}
