package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.Result
import java.io.IOException

/**
 * Changes the addresses of the DVD contract.
 */
class OrderUpdateRepository {
    companion object {
        val instance: OrderUpdateRepository by lazy { OrderUpdateRepository() }
    }

    /**
     * The ids go as one comma-separated field. Null on IOException or a non-success status.
     */
    fun update(context: Context, addressIds: List<Int>): Result? {
        try {
            val result = ApiClientProvider.getApiService(context)
                .updateDvd(addressIds.joinToString(",")).execute()
            if (result.isSuccessful) {
                return result.body()
            }
        } catch (e: IOException) {
        }
        return null
    }
}
