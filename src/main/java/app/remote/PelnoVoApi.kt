/*
 * Loads the past photo album description through one shared instance, taking the service from
 * BffApi rather than ApiClientProvider, and blocks the calling thread for the response.
 */
package app.remote

import android.content.Context
import com.sylavo.tfam.api.BffApi
import com.sylavo.tfam.api.structure.PastPhotoAlbumDescription
import java.io.IOException

class PelnoVoApi {
    companion object {
        @Volatile
        private var instance: PelnoVoApi? = null

        fun getInstance(): PelnoVoApi {
            if (PelnoVoApi.instance == null) {
                synchronized(this) {
                    if (PelnoVoApi.instance == null) {
                        PelnoVoApi.instance = PelnoVoApi()
                    }
                }
            }
            return PelnoVoApi.instance!!
        }
    }

    /**
     * Returns the body for a 2xx response. An HTTP error or an IOException yields null with
     * nothing logged, and other exceptions propagate.
     */
    fun loadPelnoVoDescription(context: Context): PastPhotoAlbumDescription? {
        try {
            val result =
                BffApi
                    .getService(context)
                    .getPastPhotoAlbumDescription().execute()
            if (result.isSuccessful) {
                return result.body()
            }
        } catch (e: IOException) {
            return null
        }
        return null
    }
}
