/*
 * Asks for a DVD price estimate for one kid with a blocking call through one shared instance.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.DvdEstimatePriceResult
import java.io.IOException

class DvdPriceApi {
    companion object {
        @Volatile
        private var instance: DvdPriceApi? = null

        fun getInstance(): DvdPriceApi {
            if (DvdPriceApi.instance == null) {
                synchronized(this) {
                    if (DvdPriceApi.instance == null) {
                        DvdPriceApi.instance = DvdPriceApi()
                    }
                }
            }
            return DvdPriceApi.instance!!
        }
    }

    /**
     * kidId is passed to the service unchecked. The estimate comes back only for a 2xx response.
     * An HTTP error or an IOException, which is not logged, yields null, and other exceptions
     * propagate.
     */
    fun estimateDvdPrice2(context: Context, kidId: Int): DvdEstimatePriceResult? {
        try {
            val result = ApiClientProvider.getApiService(context)
                .estimateDvdPrice(kidId).execute()
            if (result.isSuccessful) {
                return result.body()
            }
        } catch (e: IOException) {
        }
        return null
    }
}
