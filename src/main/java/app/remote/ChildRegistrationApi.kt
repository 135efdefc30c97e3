/*
 * Sends a child registration map to the authenticated API service and returns the parsed result
 * synchronously.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.fieldmap.RegisterChildrenMap
import com.sylavo.tfam.api.structure.Result

class ChildRegistrationApi {
    companion object {
        @Volatile
        private var instance: ChildRegistrationApi? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: ChildRegistrationApi().also { instance = it }
        }
        
    }

    /**
     * Exceptions from execute propagate to the caller; a non-success status gives null and the
     * error body is not read.
     */
    fun registerChildren(context: Context, map: RegisterChildrenMap): Result? {
        val response = ApiClientProvider.getApiService(context).registerChildren(map).execute()
        return if (response.isSuccessful) response.body() else null
    }
}
