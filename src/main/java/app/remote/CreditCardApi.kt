/*
 * Posts credit card payment data through one shared instance and reports the outcome as a pair of
 * success result and error. The error side is filled by parsing the HTTP error body with the API's
 * Moshi setup.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import app.network.Logger
import com.sylavo.tfam.api.FammApi
import com.sylavo.tfam.api.fieldmap.PaymentPostMap
import com.sylavo.tfam.api.structure.Error
import com.sylavo.tfam.api.structure.PaymentPostResult
import okhttp3.ResponseBody
import java.io.IOException

class CreditCardApi {
    companion object {

        @Volatile
        private var instance: CreditCardApi? = null

        fun getInstance(): CreditCardApi {
            if (CreditCardApi.instance == null) {
                synchronized(this) {
                    if (CreditCardApi.instance == null) {
                        CreditCardApi.instance = CreditCardApi()
                    }
                }
            }
            return CreditCardApi.instance!!
        }
    }

    /**
     * There are three outcomes: (body, null) for a 2xx response, (null, parsed error) for an HTTP
     * error, and (null, null) when anything is thrown. The last case includes a failure to read or
     * parse the error body, which is logged.
     */
    fun postCreditCardInfo2(
        context: Context, map: PaymentPostMap
    ): Pair<PaymentPostResult?, Error?> {
        try {
            val result = ApiClientProvider.getApiService(context)
                .postCreditCardInfo(map)
                .execute()
            if (result.isSuccessful) {
                return Pair<PaymentPostResult?, Error?>(result.body(), null)
            } else {
                val errorBody = parseError(result.errorBody())
                return Pair<PaymentPostResult?, Error?>(null, errorBody)
            }
        } catch (e: Throwable) {
            Logger.logError(e)
        }
        return Pair<PaymentPostResult?, Error?>(null, null)
    }

    /**
     * string() reads the whole error body in one go, and a null body gives null.
     */
    @Throws(IOException::class)
    private fun parseError(errorBody: ResponseBody?): Error? {
        return errorBody?.string()?.let { response ->
            FammApi.createMoshi()
                .adapter(Error::class.java)
                .fromJson(response)
        }
    }
}
