/*
 * Through one shared instance, runs three blocking collection calls: the collection list, one
 * collection's detail, and creating an item in a collection. Each follows the same rule: the body
 * on a 2xx response, null on an HTTP error, and null after logging anything thrown, so callers
 * cannot tell the kinds of failure apart.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import app.network.Logger
import com.sylavo.tfam.api.structure.Collection
import com.sylavo.tfam.api.structure.CollectionJson
import com.sylavo.tfam.api.structure.Result

class CollectionApi {
    companion object {
        @Volatile
        private var instance: CollectionApi? = null

        fun getInstance(): CollectionApi {
            if (CollectionApi.instance == null) {
                synchronized(this) {
                    if (CollectionApi.instance == null) {
                        CollectionApi.instance = CollectionApi()
                    }
                }
            }
            return CollectionApi.instance!!
        }
    }

    fun loadCollections(context: Context): CollectionJson? {
        try {
            val res =
                ApiClientProvider.getApiService(context).getCollections().execute()
            if (res.isSuccessful) {
                return res.body()
            }
        } catch (e: Throwable) {
            Logger.logError(e)
        }
        return null
    }

    /**
     * collectionId is passed to the service unchecked.
     */
    fun loadCollectionDetail(context: Context, collectionId: Int): Collection.Detail? {
        try {
            val res =
                ApiClientProvider.getApiService(context).getCollectionDetail(collectionId).execute()
            if (res.isSuccessful) {
                return res.body()
            }
        } catch (e: Throwable) {
            Logger.logError(e)
        }
        return null
    }

    /**
     * Returns the server's Result for the new item. A null means the call threw, got a non-2xx
     * response or had no body.
     */
    fun createCollectionItem2(context: Context, collectionId: Int): Result? {
        try {
            val res =
                ApiClientProvider.getApiService(context).createCollectionItem(collectionId).execute()
            if (res.isSuccessful) {
                return res.body()
            }
        } catch (e: Throwable) {
            Logger.logError(e)
        }
        return null
    }
}
