package app.network

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

/**
 * The marketing-cloud identity: FammApplication hands it the app at start and the user id whenever
 * that changes. The marketing SDK it fed is not part of this build, so the two are kept for the
 * process.
 */
object MarketingCloud {
    var appContext: Context? = null
        private set
    var currentUserId: String? = null
        private set

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun setUserId(userId: String) {
        currentUserId = userId
    }

    /** The FCM token FcmRegistrationIntentService hands on at every run. */
    var pushToken: String? = null
        private set
    /** The last marketing push handed on, in place of the SDK's own notification. */
    var lastPush: RemoteMessage? = null
        private set

    fun setPushToken2(token: String) {
        pushToken = token
    }

    /** A marketing-cloud push carries "_sid" = "SFMC" in its data; the app's own pushes don't. */
    fun isMarketingCloudPush(message: RemoteMessage): Boolean = message.data["_sid"] == "SFMC"

    fun forwardPush(message: RemoteMessage) {
        lastPush = message
    }
}
