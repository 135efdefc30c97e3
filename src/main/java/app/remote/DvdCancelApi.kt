/*
 * Sends a DVD cancel request with a blocking call through one shared instance and returns the
 * server's Result.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.Result
import java.io.IOException

class DvdCancelApi {
    companion object {
        @Volatile
        private var instance: DvdCancelApi? = null

        fun getInstance(): DvdCancelApi {
            if (DvdCancelApi.instance == null) {
                synchronized(this) {
                    if (DvdCancelApi.instance == null) {
                        DvdCancelApi.instance = DvdCancelApi()
                    }
                }
            }
            return DvdCancelApi.instance!!
        }
    }

    /**
     * Null means a non-2xx response, an empty body or an IOException; the IOException is dropped
     * without logging, while other exceptions propagate.
     */
    fun cancelDvd2(context: Context): Result? {
        try {
            val result = ApiClientProvider.getApiService(context)
                .cancelDvd().execute()
            if (result.isSuccessful) {
                return result.body()
            }
        } catch (e: IOException) {
        }
        return null
    }
}
