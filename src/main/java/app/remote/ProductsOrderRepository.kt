/*
 * Places a products order for a cart session and reports only a failure, as an Error, using the
 * same result shape as PointsRepository.usePoints.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import app.network.Logger
import com.sylavo.tfam.api.fieldmap.ProductsOrderMap
import com.sylavo.tfam.api.structure.Error

class ProductsOrderRepository {

    companion object {
        @Volatile
        private var instance: ProductsOrderRepository? = null

        fun getInstance(): ProductsOrderRepository {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = ProductsOrderRepository()
                    }
                }
            }
            return instance as ProductsOrderRepository
        }
    }

    /**
     * Returns null on success. Otherwise it returns the parsed server error, or a generic Error
     * with code 101001 when there is no error body or any Throwable is thrown, which is logged
     * first. totalPrice is sent in the order map together with sessionHas and addressIds.
     */
    fun postProductsOrder(context: Context, sessionHas: String, addressIds: IntArray, totalPrice: Double): Error? {
        try {
            val params = ProductsOrderMap.from(sessionHas, addressIds, totalPrice)
            val call = ApiClientProvider.getApiService(context).postProductsOrder(params)
            val response = call.execute()

            return if (response.isSuccessful) {
                null
            } else if (response.errorBody() != null) {
                ApiClientProvider.parseError(context, response.errorBody()!!)
            } else {
                Error(101001, "Unknown error.")
            }
        } catch (ex: Throwable) {
            Logger.log("postProductsOrder failed", ex)
            return Error(101001, "Unknown error.")
        }
    }
}
