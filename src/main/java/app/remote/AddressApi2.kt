/*
 * Gives one shared instance that fetches the address list, waiting on the calling thread for the
 * response. Any error, including a result that is not Addresses, is logged and returned as null.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import app.network.Logger
import com.sylavo.tfam.api.structure.Addresses

class AddressApi2 {
    companion object {
        @Volatile
        private var instance: AddressApi2? = null

        /**
         * Double-checked locking: once the instance is set, the volatile read skips the lock, and
         * the second check stops two racing first callers from each creating one.
         */
        fun getInstance(): AddressApi2 {
            if (AddressApi2.instance == null) {
                synchronized(this) {
                    if (AddressApi2.instance == null) {
                        AddressApi2.instance = AddressApi2()
                    }
                }
            }
            return AddressApi2.instance!!
        }
    }

    fun loadAddresses(context: Context): Addresses? {
        try {
            return ApiClientProvider.getApiService(context).getAddresses().blockingGet() as Addresses
        } catch (e: Throwable) {
            Logger.logError(e)
        }
        return null
    }
}
