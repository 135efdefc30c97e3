package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.DvdOrderResult
import java.io.IOException

/**
 * Orders the DVD for the given addresses.
 */
class OrderRepository {
    companion object {
        val instance: OrderRepository by lazy { OrderRepository() }
    }

    /**
     * The ids go as one comma-separated field. Null on IOException or a non-success status.
     */
    fun order(context: Context, addressIds: List<Int>): DvdOrderResult? {
        try {
            val result = ApiClientProvider.getApiService(context)
                .orderDvd(addressIds.joinToString(",")).execute()
            if (result.isSuccessful) {
                return result.body()
            }
        } catch (e: IOException) {
        }
        return null
    }
}
