/*
 * Keeps the store categories in memory after the first successful fetch, until clearCache is
 * called.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.StoreJson

class StoreCategoryCache {
    companion object {
        @Volatile
        private var instance: StoreCategoryCache? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: StoreCategoryCache().also { instance = it }
        }
        
    }

    /**
     * Held on the instance, so only callers that go through the same instance share it.
     */
    private var cachedStore: StoreJson? = null


    fun clearCache() {
        cachedStore = null
    }

    fun fetchStoreCategories(context: Context): StoreJson? {
        var response = cachedStore
        if (response != null) {
            return response
        }
        val storeCategories = ApiClientProvider.getApiService(context).getStoreCategories().execute()
        // A failed status stores null, so the next call sends the request again; exceptions from
        // execute propagate to the caller.
        response = if (storeCategories.isSuccessful) storeCategories.body() else null
        cachedStore = response
        return response
    }
}
