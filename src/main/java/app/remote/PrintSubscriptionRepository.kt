/*
 * Subscribes the user to print with a new credit card, either reducing the outcome to an integer
 * result code or returning the full result object.
 */
package app.remote

import android.content.Context
import app.error.ErrorMapper
import app.network.Logger
import app.network.ApiClientProvider
import com.sylavo.tfam.api.fieldmap.PrintSubscriptionCreditCardMap
import com.sylavo.tfam.api.structure.PrintSubscriptionResult
import retrofit2.HttpException
import java.net.UnknownHostException

class PrintSubscriptionRepository {

    companion object {
        @Volatile
        private var instance: PrintSubscriptionRepository? = null

        fun getInstance(): PrintSubscriptionRepository {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = PrintSubscriptionRepository()
                    }
                }
            }
            return instance as PrintSubscriptionRepository
        }
    }

    /**
     * Returns the body's resultCode on success, and 2 when the body is missing or the response is
     * non-2xx. After any Throwable is logged, an UnknownHostException yields 13 and an
     * HttpException yields the code ErrorMapper derives from it, falling back to 2 if that mapping
     * throws. Anything else yields 2.
     */
    fun subscribeWithNewCreditCard(context: Context, map: PrintSubscriptionCreditCardMap): Int {
        try {
            val call = ApiClientProvider.getApiService(context).subscriptionPrintWithNewCreditCard(map)
            val response = call.execute()
            return if (response.isSuccessful) {
                val result = response.body()
                result?.resultCode ?: 2
            } else {
                2
            }
        } catch (ex: Throwable) {
            Logger.logError(ex)
            return when (ex) {
                is UnknownHostException -> 13
                is HttpException -> runCatching { ErrorMapper.fromHttpException(ex).resultCode }.getOrDefault(2)
                else -> 2
            }
        }
    }

    /**
     * Calls the same endpoint but returns the whole result, or null for a non-2xx response. It
     * catches nothing, so network exceptions propagate to the caller.
     */
    fun subscribeWithNewCreditCardDetails(context: Context, map: PrintSubscriptionCreditCardMap): PrintSubscriptionResult? {
        val call = ApiClientProvider.getApiService(context).subscriptionPrintWithNewCreditCard(map)
        val response = call.execute()
        return if (response.isSuccessful) {
            response.body()
        } else {
            null
        }
    }
}
