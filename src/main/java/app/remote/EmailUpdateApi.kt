/*
 * Submits a new email address and reports whether it succeeded, plus the server's error code on
 * failure.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider

class EmailUpdateApi {
    companion object {
        @Volatile
        private var instance: EmailUpdateApi? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: EmailUpdateApi().also { instance = it }
        }
        
    }

    /**
     * Returns (true, null) on success, (false, parsed code) on an error status, null when an error
     * status has no body, and (false, 101005) on any exception.
     */
    fun updateEmail(context: Context, email: String): Pair<Boolean, Int?>? {
        try {
            val response = ApiClientProvider.getApiService(context).updateEmail(email).execute()
            return if (response.isSuccessful) {
                Pair(true, null)
            } else {
                response.errorBody()?.let {
                    Pair(false, ApiClientProvider.parseError(context, it).code)
                }
            }
        } catch (e: Throwable) {
            return Pair(false, 101005)
        }
    }
}
