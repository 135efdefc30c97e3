/*
 * Sends a single print auto-fill request and reports its Result, hiding every failure behind a
 * null return.
 */
package app.remote

import android.content.Context
import app.network.Logger
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.Result

class PrintAutoFillRepository {
    companion object {
        @Volatile
        private var instance: PrintAutoFillRepository? = null

        fun getInstance(): PrintAutoFillRepository {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = PrintAutoFillRepository()
                    }
                }
            }
            return instance as PrintAutoFillRepository
        }
    }

    /**
     * Returns the body only for a 2xx response. A non-2xx response falls through to the final
     * null, and any Throwable is logged first and then ends the same way.
     */
    fun postPrintAutoFill(context: Context): Result? {
        try {
            val call = ApiClientProvider.getApiService(context).postPrintAutoFill()
            val response = call.execute()
            if (response.isSuccessful) {
                return response.body()
            }
        } catch (ex: Throwable) {
            Logger.logError(ex)
        }
        return null
    }
}
