package app.remote

import android.content.Context
import app.network.ApiServiceProvider
import com.sylavo.tfam.api.structure.NotificationUnreadCount
import app.network.Logger

class NotificationRepository {
    companion object {
        @Volatile
        private var instance: NotificationRepository? = null

        fun getInstance(): NotificationRepository {
            return instance ?: synchronized(this) {
                instance ?: NotificationRepository().also { instance = it }
            }
        }
    }

    /**
     * Gets an instance of [NotificationUnreadCount] retrieved from the server API.
     *
     * @param context An instance of [Context] to be used with Retrofit API service.
     * @return An instance of [NotificationUnreadCount].
     */
    fun getNotificationUnreadCount(context: Context): NotificationUnreadCount? {
        var unreadCount: NotificationUnreadCount? = null
        try {
            val apiService = ApiServiceProvider.getKindredApiService(context)
            // Blocks the calling thread.
            val response = apiService.notificationUnreadCount.execute()
            // A non-successful response leaves unreadCount null.
            if (response.isSuccessful) {
                unreadCount = response.body()
            }
        } catch (t: Throwable) {
            // Any Throwable is logged and swallowed, so the caller cannot tell a failure from an
            // empty result.
            Logger.d(t)
        }
        return unreadCount
    }
}
