/*
 * Offers one shared instance that loads the birthday board resource with a blocking call; since
 * the constructor is private, only getInstance can create it. The body is returned only for a 2xx
 * response. An HTTP error yields null, and any thrown error is logged and also yields null.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import app.network.Logger
import com.sylavo.tfam.api.structure.BirthdayBoardResource

class BirthdayBoardApi private constructor() {
    companion object {
        @Volatile
        private var instance: BirthdayBoardApi? = null

        fun getInstance(): BirthdayBoardApi {
            if (BirthdayBoardApi.instance == null) {
                synchronized(this) {
                    if (BirthdayBoardApi.instance == null) {
                        BirthdayBoardApi.instance =
                            BirthdayBoardApi()
                    }
                }
            }
            return BirthdayBoardApi.instance!!
        }
    }

    fun loadBirthdayBoard(context: Context): BirthdayBoardResource? {
        try {
            val result =
                ApiClientProvider
                    .getApiService(context)
                    .getBirthdayBoardResource().execute()
            if (result.isSuccessful) {
                return result.body()
            }
        } catch (e: Throwable) {
            Logger.logError(e)
        }
        return null
    }
}
