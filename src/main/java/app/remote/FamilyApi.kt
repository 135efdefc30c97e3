package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.Result

class FamilyApi {
    companion object {
        @Volatile
        private var instance: FamilyApi? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: FamilyApi().also { instance = it }
        }
    }

    /**
     * Creates the signed-in user's family for this device. A non-success status gives null;
     * exceptions from execute() reach the caller.
     */
    fun createFamily(context: Context, deviceIdType: Int, deviceId: String, checkSum: String): Result? {
        val response = ApiClientProvider.getApiService(context).createFamily(deviceIdType, deviceId, checkSum).execute()
        return if (response.isSuccessful) response.body() else null
    }
}
