/*
 * Asks the API to delete an address by id and returns the id the server reports as deleted; the
 * private constructor leaves getInstance as the only way to create it.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import app.network.Logger
import com.sylavo.tfam.api.structure.DeletedAddressId

class DeletedAddressApi private constructor() {
    companion object {
        @Volatile
        private var instance: DeletedAddressApi? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: DeletedAddressApi().also { instance = it }
        }
    }

    fun deleteAddress(context: Context, addressId: Int): DeletedAddressId? {
        try {
            // body() is null for a non-success response, so an error status and a caught exception
            // both end in null.
            val deletedAddressId = ApiClientProvider.getApiService(context).deleteAddress(addressId).execute().body()
            return deletedAddressId?.let { it }
        } catch (e: Throwable) {
            Logger.logError(e)
        }
        return null
    }
}
