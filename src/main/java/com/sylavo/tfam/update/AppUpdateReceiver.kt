/*
 * Turns broadcasts into a single status notification for an app update download. The companion
 * builds explicit intents aimed at this receiver, each carrying one action string and, for
 * progress, a percent extra. onReceive dispatches on that action. The progress, pending and
 * failure states all post under id 10 on the "others" channel, so each new state replaces the one
 * before it, and the finish action cancels that id. Every posted notification starts from one
 * shared builder that sets the same title and icons.
 */
package com.sylavo.tfam.update

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.network.NotificationChannels
import com.sylavo.tfam.R

/**
 * Receiver class responsible for showing and cancelling the user notification
 * throughout the update process
 */
class AppUpdateReceiver : BroadcastReceiver() {

    companion object {

        /**
         * onReceive matches these strings exactly; an intent with any other action, or none, is
         * ignored.
         */
        private const val ACTION_UPDATE_START = "com.sylavo.tfam.ACTION_UPDATE_START"
        private const val ACTION_UPDATE_BREAK = "com.sylavo.tfam.ACTION_UPDATE_BREAK"
        private const val ACTION_UPDATE_FINISH = "com.sylavo.tfam.ACTION_UPDATE_FINISH"
        private const val ACTION_UPDATE_PENDING = "com.sylavo.tfam.ACTION_UPDATE_PENDING"

        private const val EXTRA_PERCENT = "EXTRA_PERCENT"

        /**
         * percent is expected in 0..100, because the progress bar's maximum is 100.
         */
        fun createStartIntent(context: Context, percent: Int): Intent =
            Intent(context, AppUpdateReceiver::class.java)
                .setAction(ACTION_UPDATE_START)
                .putExtra(EXTRA_PERCENT, percent)

        /**
         * AppUpdateHelper sends this when a download fails.
         */
        fun createBreakIntent(context: Context): Intent {
            return Intent(context, AppUpdateReceiver::class.java)
                .setAction(ACTION_UPDATE_BREAK)
        }

        /**
         * AppUpdateHelper sends this when the install state is pending.
         */
        fun createPendingIntent(context: Context): Intent {
            return Intent(context, AppUpdateReceiver::class.java)
                .setAction(ACTION_UPDATE_PENDING)
        }

        /**
         * AppUpdateHelper sends this once the download is finished, to clear the progress
         * notification.
         */
        fun createFinishIntent(context: Context): Intent {
            return Intent(context, AppUpdateReceiver::class.java)
                .setAction(ACTION_UPDATE_FINISH)
        }
    }

    /**
     * Id 10 matches the id in postNotification, so this removes whichever state notification is
     * showing. It does nothing if none is showing.
     */
    private fun cancelNotification(context: Context) {
        NotificationManagerCompat.from(context)
            .cancel(10)
    }

    /**
     * The channel id must match the one passed in postNotification.
     */
    private fun buildNotificationBuilder(context: Context): NotificationCompat.Builder =
        NotificationCompat.Builder(
            context.applicationContext,
            "others"
        )
            .setContentTitle(context.getString(R.string.title_update_download))
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.ic_launcher
                )
            )
            .setSmallIcon(R.drawable.ic_revision_black_24px)

    /**
     * A fixed id means each post replaces the previous notification instead of adding another.
     */
    private fun postNotification(context: Context, notification: Notification) {
        NotificationChannels.showNotification(
            context,
            10,
            "others",
            notification
        )
    }

    /**
     * Display user notification for a failed update
     */
    private fun showBreakNotification(context: Context) {
        // This is the only state marked auto-cancel. Pending and progress notifications stay until
        // replaced or cancelled.
        postNotification(
            context,
            buildNotificationBuilder(context)
                .setContentText(context.getString(R.string.msg_update_download_fail))
                .setTicker(context.getString(R.string.msg_update_download_fail))
                .setAutoCancel(true)
                .build()
        )
    }

    /**
     * Display user notification for user-action required to continue an update
     */
    private fun showPendingNotification(context: Context) {
        // Stays shown until a progress, failure or finish broadcast replaces or removes it.
        postNotification(
            context,
            buildNotificationBuilder(context)
                .setContentText(context.getString(R.string.msg_update_download_pending))
                .setTicker(context.getString(R.string.msg_update_download_pending))
                .setAutoCancel(false)
                .build()
        )
    }

    /**
     * Display user notification displaying update progress percent completed
     *
     * @param context current context to retrieve resources from
     * @param percent progress percent complete for the update
     */
    private fun showProgressNotification(context: Context, percent: Int) {
        // Maximum 100 means percent is in 0..100. The indeterminate flag is cleared, so the bar
        // shows the value.
        postNotification(
            context,
            buildNotificationBuilder(context)
                .setContentText(context.getString(R.string.msg_update_download_progress))
                .setTicker(context.getString(R.string.msg_update_download_progress))
                .setProgress(100, percent, false)
                .setAutoCancel(false)
                .build()
        )
    }

    /**
     * An action not listed below falls through the when and does nothing.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            // A missing extra yields -1, which is passed to setProgress unchanged.
            ACTION_UPDATE_START -> showProgressNotification(
                context,
                intent.getIntExtra(EXTRA_PERCENT, -1)
            )
            ACTION_UPDATE_PENDING -> showPendingNotification(context)
            ACTION_UPDATE_BREAK -> showBreakNotification(context)
            // Finish posts nothing; it only removes the current notification.
            ACTION_UPDATE_FINISH -> cancelNotification(context)
        }
    }
}
