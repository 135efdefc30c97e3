/*
 * Posts a pass code to the studio data service and returns the parsed studio data synchronously.
 */
package app.remote

import android.content.Context
import com.sylavo.tfam.api.StudioDataApi
import com.sylavo.tfam.api.structure.StudioData
import java.io.IOException

class StudioDataFetcher {
    companion object {
        @Volatile
        private var instance: StudioDataFetcher? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: StudioDataFetcher().also { instance = it }
        }
        
    }

    /**
     * An IOException or a non-success status gives null; other exception types, including any
     * thrown while building the service, propagate to the caller.
     */
    fun fetchStudioData(context: Context, passCode: String): StudioData? {
        try {
            val body: StudioDataApi.RequestBody = StudioDataApi.RequestBody(passCode)
            val response = StudioDataApi.getService(context).getStudioData(body).execute()
            if (response.isSuccessful) {
                return response.body()
            }
        } catch (e: IOException) {
        }
        return null
    }
}
