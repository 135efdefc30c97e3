package app.network

import android.content.Context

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
}
