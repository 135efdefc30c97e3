/*
 * Logs the user out as soon as the activity is created. A coroutine shows a loading dialog, runs
 * the blocking logout request on the IO dispatcher, then maps the outcome to one of three results
 * back on the main thread. On success the welcome screen replaces the task; an offline or failed
 * logout shows an alert whose dismissal closes this activity.
 */
package com.sylavo.tfam.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.lifecycleScope
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Result
import com.sylavo.tfam.entrance.activity.EntranceWelcomeActivity
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.ApiClientProvider
import app.network.Logger
import app.calendar.ui.LoadingDialog

class LogoutActivity : AppCompatActivity() {

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this@LogoutActivity) }

    private enum class LogoutResult {
        SUCCEEDED,
        OFFLINE,
        FAILED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout)
        // Launched in lifecycleScope, so the steps after the request do not run if the activity is
        // destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            loadingDialog.show()
            val result = withContext(Dispatchers.IO) {
                performLogout()
            }
            // Dismissed before any alert or navigation, so the loading dialog never stays over the
            // result.
            loadingDialog.dismiss()
            when (result) {
                LogoutResult.SUCCEEDED -> navigateToWelcome()
                LogoutResult.OFFLINE ->  showErrorDialog(R.string.logout_error_offline)
                LogoutResult.FAILED ->  showErrorDialog(R.string.logout_error_fail)
            }
        }
    }

    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
    }

    private fun performLogout(): LogoutResult {
        return try {
            // blockingGet waits on the calling thread, which is why performLogout is called only
            // inside withContext(Dispatchers.IO).
            val result: Result = ApiClientProvider.getApiService(this).logout().blockingGet()
            when (result.isResult) {
                // The server ended the token; the local session ends with it.
                true -> LogoutResult.SUCCEEDED.also { Logger.logout(this) }
                false -> LogoutResult.FAILED
            }
        } catch (e: Throwable) {
            when(e) {
                is UnknownHostException -> LogoutResult.OFFLINE
                else-> LogoutResult.FAILED
            }
        }
    }

    /**
     * Dismissing the alert in any way finishes the activity, and on these paths Logger.logout was
     * not called.
     */
    private fun showErrorDialog(@StringRes message: Int) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { finish() }
            .show()
    }

    /**
     * TaskStackBuilder starts the welcome screen as the root of a cleared task, which removes this
     * activity and the screens below it without a finish call.
     */
    private fun navigateToWelcome() {
        TaskStackBuilder.create(this)
            .addNextIntent(EntranceWelcomeActivity.newIntent(this))
            .startActivities()
    }
    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, LogoutActivity::class.java)
        }
    }
}
