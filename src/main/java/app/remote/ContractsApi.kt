package app.remote

import android.content.Context
import app.network.ApiClientProvider
import app.network.Logger
import com.sylavo.tfam.api.structure.ContractsJson

class ContractsApi {
    companion object {
        @Volatile
        private var instance: ContractsApi? = null

        fun getInstance(): ContractsApi {
            if (ContractsApi.instance == null) {
                synchronized(this) {
                    if (ContractsApi.instance == null) {
                        ContractsApi.instance = ContractsApi()
                    }
                }
            }
            return ContractsApi.instance!!
        }
    }

    /**
     * blockingGet() waits on the calling thread for one emission. Any error, including an empty
     * stream or a failed cast, is logged and yields null.
     */
    fun loadContracts(context: Context): ContractsJson? {
        try {
            return ApiClientProvider.getApiService(context).getContracts().blockingGet() as ContractsJson
        } catch (e: Throwable) {
            Logger.logError(e)
        }
        return null
    }
}
