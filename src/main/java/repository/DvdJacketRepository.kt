package repository

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.Result
import java.io.IOException

/** The DVD jacket's photo on the server. */
class DvdJacketRepository private constructor() {
    companion object {
        private val INSTANCE by lazy { DvdJacketRepository() }

        fun getInstance(): DvdJacketRepository = INSTANCE
    }

    /** Puts the (clipped) photo on the jacket; null when the call fails or has no body. */
    fun postDvdJacketPhoto(context: Context, photoId: Int, clippedImageUrl: String?, dvdJacketId: Int): Result? =
        try {
            ApiClientProvider.getApiService(context).editDvdJacket(photoId, clippedImageUrl, dvdJacketId).execute().body()
        } catch (ex: IOException) {
            null
        }
}
