/*
 * Turns three explicit upload broadcasts into status notifications. The companion's factory
 * methods build intents aimed at this receiver, each with one action string. onReceive matches
 * that action and picks the start, finish or break method. Each of those methods starts from
 * buildNotification and passes the result to NotificationChannels.showNotification, so the action
 * strings in the factories and in onReceive must stay identical.
 */
package com.sylavo.tfam.transfer

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.sylavo.tfam.R
import app.network.NotificationChannels

class PhotoUploadBroadcastReceiver: BroadcastReceiver() {
    /**
     * Returns a builder rather than a notification, so callers can add ticker, text and
     * auto-cancel before build(). The second argument is the channel id, and the launcher bitmap
     * is decoded again on every call.
     */
    private fun buildNotification(context: Context) =
        NotificationCompat.Builder(context.applicationContext, "Photo uploaded to album")
            .setContentTitle(context.getString(R.string.app_name))
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher))
            .setSmallIcon(R.drawable.ic_stat_testa_logo_noborder)

    private fun showNotification(context: Context, notification: Notification) {
        // All three states pass the same id 5 and the same channel string.
        NotificationChannels.showNotification(context, 5, "Photo uploaded to album", notification)
    }

    private fun showBreakNotification(context: Context) {
        val title = context.getString(R.string.photo_upload_breaktime)
        val notification = buildNotification(context).setTicker(title).setContentText(title).setAutoCancel(true).build()

        showNotification(context, notification)
    }

    private fun showFinishNotification(context: Context) {
        val title = context.getString(R.string.photo_upload_finished)
        val notification = buildNotification(context).setTicker(title).setContentText(title).setAutoCancel(true).build()

        showNotification(context, notification)
    }

    private fun showStartNotification(context: Context) {
        val title = context.getString(R.string.photo_upload_started)
        // Auto-cancel stays off here, so tapping does not dismiss the start notice, unlike the
        // finish and break notices.
        val notification = buildNotification(context).setTicker(title).setContentText(title).setAutoCancel(false).build()

        showNotification(context, notification)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Actions other than the three below fall through with no notification.
        when(intent.action) {
            "com.sylavo.tfam.ACTION_PHOTO_UPLOAD_START" -> {
                showStartNotification(context)
            }
            "com.sylavo.tfam.ACTION_PHOTO_UPLOAD_FINISH" -> {
                showFinishNotification(context)
            }
            "com.sylavo.tfam.ACTION_PHOTO_UPLOAD_BREAK" -> {
                showBreakNotification(context)
            }
        }
    }

    companion object {
        /**
         * The intent names this receiver class as its component, so it is delivered directly to
         * it.
         */
        fun createStartIntent(context: Context): Intent {
            return Intent(context, PhotoUploadBroadcastReceiver::class.java).setAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_START")
        }

        fun createFinishIntent(context: Context): Intent {
            return Intent(context, PhotoUploadBroadcastReceiver::class.java).setAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_FINISH")
        }

        fun createBreakIntent(context: Context): Intent {
            return Intent(context, PhotoUploadBroadcastReceiver::class.java).setAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_BREAK")
        }
    }
}
