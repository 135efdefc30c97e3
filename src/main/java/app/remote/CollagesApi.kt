/*
 * Loads the collages with a blocking call through one shared instance, returning the body for a
 * 2xx response and null otherwise.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.Collages
import java.io.IOException

class CollagesApi {
    companion object {
        @Volatile
        private var instance: CollagesApi? = null

        fun getInstance(): CollagesApi {
            if (CollagesApi.instance == null) {
                synchronized(this) {
                    if (CollagesApi.instance == null) {
                        CollagesApi.instance = CollagesApi()
                    }
                }
            }
            return CollagesApi.instance!!
        }
    }

     /**
      * Nothing is caught here: a network IOException, as declared, and any other exception both
      * propagate to the caller, so null only signals an HTTP error or an empty body.
      */
     @Throws(IOException::class)
     fun loadCollages(context: Context): Collages? {
         val collages = ApiClientProvider
             .getApiService(context)
             .getCollagesWithLocalCache()
             .execute()

         if (collages.isSuccessful) {
             return collages.body()
         }
        return null
    }
}
