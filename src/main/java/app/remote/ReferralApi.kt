/*
 * Wraps three synchronous referral requests: fetching a referral code, checking referrer code
 * availability and submitting a referrer code. Each one follows the same shape. A success returns
 * the body paired with a null error. An error status returns null paired with the error parsed
 * from the error body. An exception whose cause is an HttpException returns that parsed HTTP error
 * instead.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.Error
import com.sylavo.tfam.api.structure.ReferralCode
import com.sylavo.tfam.api.structure.ReferralCodeAvailability
import com.sylavo.tfam.api.structure.Result
import retrofit2.HttpException

class ReferralApi {
    companion object {
        @Volatile
        private var instance: ReferralApi? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: ReferralApi().also { instance = it }
        }
        
    }

    /**
     * The outer result is null when an error status comes without a body, or when the exception's
     * cause is not an HttpException.
     */
    fun fetchReferralCode(context: Context, id: Int): Pair<ReferralCode?, Error?>? {
        try {
            val response = ApiClientProvider.getApiService(context).getReferralCode(id).execute()
            return if (response.isSuccessful) {
                response.body() to null
            } else {
                response.errorBody()?.let { errorBody ->
                    Pair(null, ApiClientProvider.parseError(context, errorBody))
                }
            }
        } catch (e: Throwable) {
            (e.cause as? HttpException)?.let { httpException ->
                return Pair(null, ApiClientProvider.parseHttpError(context, httpException))
            }
            // Any other exception, such as a network failure without an HttpException cause, ends
            // here as null, with nothing logged.
            return null
        }
    }

    fun fetchReferrerCodeAvailability(context: Context, id: Int): Pair<ReferralCodeAvailability?, Error?>? {
        try {
            // Same shape as fetchReferralCode, against the referrer availability endpoint and
            // returning a ReferralCodeAvailability body.
            val response = ApiClientProvider.getApiService(context).getReferrerCodeAvailable(id).execute()
            return if (response.isSuccessful) {
                response.body() to null
            } else {
                response.errorBody()?.let { errorBody ->
                    Pair(null, ApiClientProvider.parseError(context, errorBody))
                }
            }
        } catch (e: Throwable) {
            (e.cause as? HttpException)?.let { httpException ->
                return Pair(null, ApiClientProvider.parseHttpError(context, httpException))
            }
            return null
        }
    }

    fun submitReferrerCode(context: Context, id: Int, referrerCode: String): Pair<Result?, Error?>? {
        try {
            // The id and the referrer code are posted exactly as given; on success the body is a
            // Result rather than a referral structure.
            val response = ApiClientProvider.getApiService(context).postReferrerCode(id, referrerCode).execute()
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
            return null
        }
    }
}
