/*
 * Fetches the user's point status and spends points against a cart session, using the same lazily
 * created, double-checked singleton as the other repositories.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import app.network.Logger
import com.sylavo.tfam.api.structure.Error
import com.sylavo.tfam.api.structure.PointStatus
import java.io.IOException

class PointsRepository {

    companion object {
        @Volatile
        private var instance: PointsRepository? = null

        fun getInstance(): PointsRepository {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = PointsRepository()
                    }
                }
            }
            return instance as PointsRepository
        }
    }

    fun fetchPointStatus(context: Context): PointStatus? {
        try {
            val call = ApiClientProvider.getApiService(context).getPointStatus()
            val response = call.execute()
            return response.body()
        } catch (ex: IOException) {
            return null
        }
    }

    /**
     * Returns null on success and an Error otherwise: the server's parsed error body when there is
     * one, else a generic Error with code 101001. Any Throwable, including one thrown while
     * parsing the error body, is logged and turned into that same generic Error, so this method
     * does not throw.
     */
    fun usePoints(context: Context, sessionHash: String, points: Int): Error? {
        try {
            val call = ApiClientProvider.getApiService(context).postUsePoints(sessionHash, points)
            val response = call.execute()

            return if (response.isSuccessful) {
                null
            } else if (response.errorBody() != null) {
                ApiClientProvider.parseError(context, response.errorBody()!!)
            } else {
                Error(101001, "Unknown error.")
            }
        } catch (ex: Throwable) {
            Logger.log("postUsePoints failed", ex)
            return Error(101001, "Unknown error.")
        }
    }
}
