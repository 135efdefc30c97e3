/*
 * Loads AppealUrls on an IO thread, compares the running version with the latest one, and reports
 * the result to a callback on the main thread. Both coroutines run in GlobalScope, so the callback
 * can arrive after the caller is gone.
 */
package app.update

import android.content.Context
import app.network.AppealUrls
import app.network.Logger
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Controller for checking gentle upgrades.
 */
class GentleUpdateController {
    @OptIn(DelicateCoroutinesApi::class)
    private fun checkAsync(context: Context) = GlobalScope.async(Dispatchers.IO) {
        AppealUrls.load()
        // True when the current version is lower than the latest, meaning an update is needed.
        Logger.currentVersion(context) < AppealUrls.latestVersion()
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun checkIfNeedUpdateApp(context: Context, callback: UpdateCallback) {
        GlobalScope.launch(Dispatchers.Main) {
            // If checkAsync throws, await rethrows the error here and onResult is never called.
            val result = checkAsync(context).await()
            callback.onResult(result)
        }
    }

    /**
     * Callback class
     */
    interface UpdateCallback {
        fun onResult(update: Boolean)
    }
}
