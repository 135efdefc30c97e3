package app.remote

import android.content.Context
import app.network.ApiServiceProvider
import com.sylavo.tfam.api.fieldmap.KindredSettingsUpdateMap
import com.sylavo.tfam.api.structure.Result
import java.io.IOException

class KindredSettingsRepository {
    companion object {
        @Volatile
        private var instance: KindredSettingsRepository? = null

        fun getInstance(): KindredSettingsRepository {
            return instance ?: synchronized(this) {
                instance ?: KindredSettingsRepository().also { instance = it }
            }
        }
    }

    /**
     * Posts an update of the user's Kindred settings with the server API.
     *
     * @param context An instance of [Context] to be used with Retrofit API service.
     * @param kindredEnabled An instance of [Boolean].
     * @return Returns An instance of [Result].
     */
    fun updateKindredSettings(context: Context, kindredEnabled: Boolean): Result? {
        return try {
            // Building the map sits inside the try, but only IOException is caught, so other
            // exceptions from it still propagate.
            val fieldMaps = KindredSettingsUpdateMap.from(kindredEnabled)
            val apiService = ApiServiceProvider.getKindredApiService(context)
            val result = apiService.updateKindredSettings(fieldMaps).execute()
            // body() is null on a non-successful response, so server errors and network failures
            // both return null.
            result.body()
        } catch (e: IOException) {
            null
        }
    }
}
