package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.Addresses

class AddressApi {
    companion object {
        @Volatile
        private var instance: AddressApi? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: AddressApi().also { instance = it }
        }
        
    }

    fun getAddresses(context: Context): Addresses {
        // blockingGet blocks the calling thread and rethrows any error; it also throws if no
        // item is emitted.
        return ApiClientProvider.getApiService(context).getAddresses().blockingGet()
    }
}
