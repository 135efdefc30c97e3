/*
 * Wraps three blocking calls for the anniversary album: the kid ids, the photo ids of one kid
 * within a range, and the top contents. Each runs on the calling thread and returns the parsed
 * body, which Retrofit leaves null for a non-2xx response. A network IOException also gives null,
 * but other exceptions reach the caller.
 */
package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.AnnivAlbumKidIds
import com.sylavo.tfam.api.structure.AnnivAlbumPhotoIds
import com.sylavo.tfam.api.structure.AnnivAlbumTopContents
import java.io.IOException

class AnnivAlbumApi {
    companion object {
        @Volatile
        private var instance: AnnivAlbumApi? = null

        fun getInstance(): AnnivAlbumApi {
            if (AnnivAlbumApi.instance == null) {
                synchronized(this) {
                    if (AnnivAlbumApi.instance == null) {
                        AnnivAlbumApi.instance = AnnivAlbumApi()
                    }
                }
            }
            return AnnivAlbumApi.instance!!
        }
    }

     fun loadKidIds(context: Context): AnnivAlbumKidIds? {
         return try {
             ApiClientProvider.getApiService(context).getAnnivAlbumKidIds().execute().body()
         } catch (e: IOException) {
             null
         }
    }

     /**
      * Passes kidId and the start and end photo ids straight to the service; this code does not
      * check their order or range.
      */
     fun loadPhotoIds(
        context: Context,
        kidId: Int,
        photoStartId: Int,
        photoEndId: Int
    ): AnnivAlbumPhotoIds? {
        return try {
            ApiClientProvider.getApiService(context)
                .getAnnivAlbumPhotoIds(kidId, photoStartId, photoEndId)
                .execute().body()
        } catch (e: IOException) {
            null
        }
    }

     fun loadTopContents(context: Context): AnnivAlbumTopContents? {
         return try {
             ApiClientProvider.getApiService(context).getAnnivAlbumTopContents().execute().body()
         } catch (e: IOException) {
             null
         }
    }
}
