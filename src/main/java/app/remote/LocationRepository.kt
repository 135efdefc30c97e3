package app.remote

import com.sylavo.tfam.api.FirebaseApi
import com.sylavo.tfam.api.structure.Location
import app.network.Logger

/**
 * This class controls access to an instance of [Location].
 */
class LocationRepository {
    companion object {
        @Volatile
        private var instance: LocationRepository? = null

        fun getInstance(): LocationRepository {
            return instance ?: synchronized(this) {
                instance ?: LocationRepository().also { instance = it }
            }
        }
    }

    /**
     * Gets an instance of [Location] retrieved from the server API.
     *
     * @return An instance of [Location].
     */
    fun getLocation(): Location? {
        var location: Location? = null
        try {
            // Blocks the calling thread, and no Context is involved.
            val response = FirebaseApi.nonAuthService.getLocation().execute()
            // A non-successful response leaves location null.
            if (response.isSuccessful) {
                location = response.body()
            }
        } catch (t: Throwable) {
            // Every Throwable is logged and swallowed, so the caller only sees null.
            Logger.d(t)
        }
        return location
    }
}
