package com.sylavo.tfam.update

import android.content.Context
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.network.AppPreferences
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.sylavo.tfam.R
import app.network.Logger

/**
 * Helper class to manage app update operations.
 * This class checks for updates, starts the update flow and
 * follows the state of a running update.
 */
class AppUpdateHelper(val context: Context, private val snackBarContainer: View) {

    companion object {
        /** Makes the update service; a test sets one (the library's FakeAppUpdateManager). */
        var managerFactory: (Context) -> AppUpdateManager = AppUpdateManagerFactory::create
    }

    /**
     * Created on first use, so building the helper does not touch the update service.
     */
    private val appUpdateManager: AppUpdateManager by lazy { managerFactory(context) }

    private val installStateListener =
        InstallStateUpdatedListener { state -> handleInstallState(state) }

    private val currentVersionCode get() = Logger.currentVersion(context)

    /**
     * True until onUpdateCanceled stores the current version code. After a cancel, this build is
     * not offered the update again. The next installed version code re-enables the offer.
     */
    private val isUpdateNeeded: Boolean
        get() = AppPreferences.AppUpdatePreferences.getAppUpdateVersion(context) != currentVersionCode

    /**
     * Checks for an available update and starts the update flow, or offers
     * a restart when the update is already downloaded
     */
    fun checkForUpdate(activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>) {
        // An update that finished downloading earlier, even in another session, goes straight to
        // the restart prompt instead of a new request.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { updateInfo ->
            if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                showInstallSnackbar()
            } else {
                requestUpdate(activityResultLauncher, updateInfo)
            }
        }
    }

    /**
     * Initiates request flow for an update process
     */
    private fun requestUpdate(
        launcher: ActivityResultLauncher<IntentSenderRequest>,
        info: AppUpdateInfo
    ) {
        // Staleness is null when no update has been known for long. Null counts as 0 days, so the
        // request needs at least 7 days of staleness.
        if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && info.updateAvailability() == 2 &&
            info.clientVersionStalenessDays() ?: 0 >= 7 &&
            isUpdateNeeded
        ) {
            // Registered before the flow starts so the first install states are not missed. Every
            // end state unregisters it.
            appUpdateManager.registerListener(installStateListener)
            appUpdateManager.startUpdateFlowForResult(
                info,
                launcher,
                AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
            )
        }
    }

    /**
     * Callback for user canceling an update process
     */
    fun onUpdateCanceled() {
        // Stop listening for install state updates
        appUpdateManager.unregisterListener(installStateListener)

        // Store an update marker
        val currentVersionCode = currentVersionCode
        // This marker turns isUpdateNeeded false for the current version code.
        AppPreferences.AppUpdatePreferences.setAppUpdateVersion(
            context,
            currentVersionCode
        )
    }

    /**
     * Callback for update failure messages during the download process
     */
    fun onUpdateFailed() {
        appUpdateManager.unregisterListener(installStateListener)
        // The listener is dropped first, so later states cannot replace the failure notification.
        context.sendBroadcast(AppUpdateReceiver.createBreakIntent(context))
    }

    /**
     * Callback to restart the app for a completed update
     */
    private fun completeUpdate(v: View) {
        // Restarts the app to install the downloaded update.
        appUpdateManager.completeUpdate()
        appUpdateManager.unregisterListener(installStateListener)
    }

    /**
     * Display user notification to restart the app
     */
    private fun showInstallSnackbar() {
        Snackbar.make(
            snackBarContainer,
            R.string.msg_update_download_finished,
            Snackbar.LENGTH_INDEFINITE
        ).apply {
            setAction(R.string.action_restart) { completeUpdate(it) }
        }.show()

        // No further states are needed once the download is complete.
        appUpdateManager.unregisterListener(installStateListener)

        // Notification to remove progress bar
        context.sendBroadcast(AppUpdateReceiver.createFinishIntent(context))
    }

    /**
     * Handler for various download status codes
     */
    private fun handleInstallState(state: InstallState) {
        when (state.installStatus()) {
            InstallStatus.PENDING -> {
                // Show that the update is waiting to start
                context.sendBroadcast(AppUpdateReceiver.createPendingIntent(context))
            }
            InstallStatus.DOWNLOADING -> {
                // Show the download progress in percent
                val totalBytes = state.totalBytesToDownload()
                val progress = if (totalBytes > 0) state.bytesDownloaded() * 100 / totalBytes else 0L
                context.sendBroadcast(
                    AppUpdateReceiver.createStartIntent(
                        context,
                        progress.toInt()
                    )
                )
            }
            InstallStatus.DOWNLOADED -> {
                showInstallSnackbar()
            }
            InstallStatus.FAILED -> {
                onUpdateFailed()
            }
            InstallStatus.CANCELED -> {
                onUpdateCanceled()
            }
            else -> Logger.log("Update state: ${state.installStatus()}")
        }
    }
}
