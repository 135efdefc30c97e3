package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.Result
import java.io.IOException

/**
 * Asks the server to fill the DVD jacket with a photo of its own choice.
 */
class JacketRepository {
    companion object {
        val instance: JacketRepository by lazy { JacketRepository() }
    }

    /**
     * Null on IOException or a non-success status. Other exceptions reach the caller.
     */
    fun fill(context: Context): Result? {
        try {
            val result = ApiClientProvider.getApiService(context).fillDvdJacket().execute()
            if (result.isSuccessful) {
                return result.body()
            }
        } catch (e: IOException) {
        }
        return null
    }
}
