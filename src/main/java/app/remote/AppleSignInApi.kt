/*
 * Exchanges an Apple ID token for sign-in data through the unauthenticated API service, blocking
 * the calling thread.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import app.network.Logger
import com.sylavo.tfam.api.structure.SignInWithAppleJson

class AppleSignInApi {
    companion object {
        @Volatile
        private var instance: AppleSignInApi? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: AppleSignInApi().also { instance = it }
        }
        
    }

    /**
     * Returns null when the server answers with a non-success status or when any exception is
     * thrown; the exception is logged before null is returned.
     */
    fun signInWithApple(context: Context, idToken: String): SignInWithAppleJson? {
        try {
            val response = ApiClientProvider.getNonAuthApiService(context).loginWithApple(idToken).execute()
            if (response.isSuccessful) {
                return response.body()
            }
        } catch (e: Throwable) {
            Logger.logError(e)
        }
        return null
    }
}
