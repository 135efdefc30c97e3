/*
 * Runs Google ID token sign-in and sign-up requests synchronously; sign-in goes through the
 * unauthenticated service, while sign-up uses the authenticated one.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.Error
import com.sylavo.tfam.api.structure.Result
import com.sylavo.tfam.api.structure.SignInWithGoogleJson
import retrofit2.HttpException

class GoogleSignInApi {
    companion object {
        @Volatile
        private var instance: GoogleSignInApi? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: GoogleSignInApi().also { instance = it }
        }
        
    }

    /**
     * Any exception and any non-success status both produce null, with nothing logged, so callers
     * cannot tell the two apart.
     */
    fun signInWithGoogle(context: Context, idToken: String): SignInWithGoogleJson? {
        try {
            val response = ApiClientProvider.getNonAuthApiService(context).loginWithGoogle(idToken).execute()
            if (response.isSuccessful) {
                return response.body()
            }
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * Returns (body, null) on success, (null, parsed error) on an error status that has a body,
     * and null when that body is missing.
     */
    fun signUpWithGoogle(context: Context, idToken: String): Pair<Result?, Error?>? {
        try {
            val response = ApiClientProvider.getApiService(context).signUpWithGoogle(idToken).execute()
            return if (response.isSuccessful) {
                Pair(response.body(), null)
            } else {
                response.errorBody()?.let { errorBody ->
                    Pair(null, ApiClientProvider.parseError(context, errorBody))
                }
            }
        } catch (e: Throwable) {
            (e.cause as? HttpException)?.let { httpException ->
                return Pair(null, ApiClientProvider.parseHttpError(context, httpException))
            }
            // Reached when the thrown exception's cause is not an HttpException; an exception
            // wrapping an HttpException is parsed and returned just above.
            return null
        }
    }
}
