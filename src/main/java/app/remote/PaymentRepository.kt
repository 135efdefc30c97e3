package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.PaymentDeletion
import com.sylavo.tfam.api.structure.PaymentInfo

class PaymentRepository {
    companion object {
        @Volatile
        private var instance: PaymentRepository? = null

        fun getInstance(): PaymentRepository {
            return instance ?: synchronized(this) {
                instance ?: PaymentRepository().also { instance = it }
            }
        }
    }

    /**
     * Posts to delete a select payment method and retrieves an instance of [PaymentDeletion] with the
     * response.
     *
     * @param context An instance of [Context] to be used with Retrofit API service.
     * @param paymentId An instance of [Int].
     * @return Returns An instance of [PaymentDeletion].
     */
    fun deletePaymentInfo(context: Context, paymentId: Int) = try {
        val apiService = ApiClientProvider.getApiService(context)
        val response = apiService.deletePrintPaymentInfoWithResult(paymentId).execute()
        if (response.isSuccessful) {
            response.body()
        } else {
            // An error body is parsed into PaymentDeletion(false, error) so the caller gets the
            // server's message; without an error body the result is null.
            val errorBody = response.errorBody()
            if (errorBody == null) {
                null
            } else {
                val error = ApiClientProvider.parseError(context, errorBody)
                PaymentDeletion(false, error)
            }
        }
    } catch (t: Throwable) {
        // Any Throwable, including one thrown by parseError, gives null.
        null
    }

    /**
     * Gets an instance of [PaymentInfo] containing the user's payment methods.
     *
     * @param context An instance of [Context] to be used with Retrofit API service.
     * @return An instance of [PaymentInfo].
     */
    fun getPaymentInfo(context: Context): PaymentInfo? {
        return try {
            val apiService = ApiClientProvider.getApiService(context)
            val observable= apiService.paymentInfo
            // Waits on the calling thread; an empty or multi-item observable throws, and that
            // exception is turned into null.
            observable.blockingGet()
        } catch (t: Throwable) {
            null
        }
    }
}
