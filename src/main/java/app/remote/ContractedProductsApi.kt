/*
 * Loads the contracted products for one id with a blocking call, through a shared instance that
 * only getInstance can create because the constructor is private.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import app.network.Logger
import com.sylavo.tfam.api.structure.ContractedProducts

class ContractedProductsApi private constructor() {
    companion object {
        @Volatile
        private var instance: ContractedProductsApi? = null

        fun getInstance(): ContractedProductsApi {
            if (ContractedProductsApi.instance == null) {
                synchronized(this) {
                    if (ContractedProductsApi.instance == null) {
                        ContractedProductsApi.instance =
                            ContractedProductsApi()
                    }
                }
            }
            return ContractedProductsApi.instance!!
        }
    }

    /**
     * Returns the body for a 2xx response. An HTTP error gives null, and anything thrown is logged
     * and also gives null. The id goes to the service unchecked.
     */
    fun loadContractedProducts(context: Context, id: Int): ContractedProducts? {
        try {
            val result =
                ApiClientProvider
                    .getApiService(context)
                    .getContractedProructs(id).execute()
            if (result.isSuccessful) {
                return result.body()
            }
        } catch (e: Throwable) {
            Logger.logError(e)
        }
        return null
    }
}
