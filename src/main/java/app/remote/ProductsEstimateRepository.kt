/*
 * Requests a products estimate for a cart session and a set of address ids, returning the parsed
 * estimate, or null when the request fails with an IOException or the server sends no body.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.fieldmap.ProductsEstimateMap
import com.sylavo.tfam.api.structure.ProductsEstimate
import java.io.IOException

class ProductsEstimateRepository {

    companion object {
        @Volatile
        private var instance: ProductsEstimateRepository? = null

        fun getInstance(): ProductsEstimateRepository {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = ProductsEstimateRepository()
                    }
                }
            }
            return instance as ProductsEstimateRepository
        }
    }

    /**
     * sessionHash and addressIds are combined into the request map by ProductsEstimateMap.from. An
     * IOException or a non-2xx response gives null, while other exceptions propagate.
     */
    fun fetchProductsEstimate(context: Context, sessionHash: String, addressIds: IntArray): ProductsEstimate? {
        try {
            val map = ProductsEstimateMap.from(sessionHash, addressIds)
            val call = ApiClientProvider.getApiService(context).getProductsEstimate(map)
            val response = call.execute()
            return response.body()
        } catch (ex: IOException) {
            return null
        }
    }
}
