package app.remote

import android.content.Context
import com.sylavo.tfam.api.BffApi
import com.sylavo.tfam.api.structure.DvdTopJson
import java.io.IOException

/**
 * Loads the DVD top page's data from the backend-for-frontend service.
 */
class TopRepository {
    companion object {
        val instance: TopRepository by lazy { TopRepository() }
    }

    /**
     * Null on IOException or a non-success status. Other exceptions reach the caller.
     */
    fun loadDvdTop(context: Context): DvdTopJson? {
        try {
            val result = BffApi.getService(context).getDvdTop().execute()
            if (result.isSuccessful) {
                return result.body()
            }
        } catch (e: IOException) {
        }
        return null
    }
}
