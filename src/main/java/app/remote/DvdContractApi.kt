/*
 * Loads the DVD contract with a blocking call through one shared instance.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.DvdContract
import java.io.IOException

class DvdContractApi {
    companion object {

        @Volatile
        private var instance: DvdContractApi? = null

        fun getInstance(): DvdContractApi {
            if (DvdContractApi.instance == null) {
                synchronized(this) {
                    if (DvdContractApi.instance == null) {
                        DvdContractApi.instance = DvdContractApi()
                    }
                }
            }
            return DvdContractApi.instance!!
        }
    }

    /**
     * Returns the body only for a 2xx response. An IOException is swallowed without logging and,
     * like an HTTP error, gives null, while any other exception reaches the caller.
     */
    fun loadDvdContract(context: Context): DvdContract? {
        try {
            val result = ApiClientProvider.getApiService(context)
                .getDvdContract().execute()
            if (result.isSuccessful) {
                return result.body()
            }
        } catch (e: IOException) {
        }
        return null
    }
}
