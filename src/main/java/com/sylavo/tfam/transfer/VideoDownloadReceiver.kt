/*
 * Turns broadcast intents into one status notification for a video transfer. Progress updates
 * redraw a bar, while success and failure replace it with a final notification. The companion's
 * factory methods build explicit intents aimed at this receiver. onReceive picks a branch by
 * action, fills a builder from NotificationHolder, and posts it under notification id 9 on the
 * "others" channel. After success or failure the holder is cleared, so the next transfer's
 * progress starts from a fresh builder.
 */
package com.sylavo.tfam.transfer

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.network.NotificationChannels
import com.sylavo.tfam.R

class VideoDownloadReceiver : BroadcastReceiver() {

    /**
     * Belongs to this receiver instance. onReceive asks it for a builder before each post and
     * clears it after success or failure.
     */
    private val notificationHolder = NotificationHolder()

    private fun cancelNotification(context: Context) {
        // Uses the same id that showNotification posts under, so it removes the current transfer's
        // progress entry.
        NotificationManagerCompat.from(context).cancel(9)
    }

    private fun showNotification(builder: NotificationCompat.Builder, context: Context) {
        NotificationChannels.showNotification(context, 9, "others", builder.build())
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Intents with no action return here, and unknown actions return through the else branch,
        // so nothing is posted for either.
        val action = intent.action ?: return
        val builder: NotificationCompat.Builder

        when (action) {
            ACTION_VIDEO_UPLOAD_PROGRESS -> {
                // A missing extra gives -1. The bar is then set indeterminate, so this value is not
                // drawn as a fill.
                val percent = intent.getIntExtra(EXTRA_PERCENT, -1)

                // For example, an extra of 45 draws a determinate bar at 45 of 100.
                builder = notificationHolder.getBuilder(context)
                        .setContentTitle(context.getString(R.string.uploading_video_progress))
                        .setProgress(100, percent, percent < 0)
            }

            ACTION_VIDEO_UPLOAD_SUCCESS -> {
                // The progress entry is removed before the final notification is posted under the
                // same id.
                cancelNotification(context)

                val url = intent.getStringExtra(EXTRA_URL)
                // Tapping the notification opens the received URL as MP4 video, with read access
                // granted on that URI.
                val viewIntent = Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.parse(url), "video/mp4")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                builder = notificationHolder.getBuilder(context)
                        .setContentTitle(context.getString(R.string.uploading_video_success))
                        .setSmallIcon(R.drawable.ic_tfam_notifications_24)
                        .setContentIntent(PendingIntent.getActivity(
                                context, 0, viewIntent, PendingIntent.FLAG_IMMUTABLE))
                        .setProgress(0, 0, false)
                        .setDefaults(2)
                        .setPriority(1)
            }

            ACTION_VIDEO_UPLOAD_FAILED -> {
                cancelNotification(context)

                builder = notificationHolder.getBuilder(context)
                        .setContentTitle(context.getString(R.string.uploading_video_failed))
                        .setSmallIcon(R.drawable.ic_tfam_notifications_24)
                        .setProgress(0, 0, false)
                        .setDefaults(2)
                        .setPriority(1)
            }

            else -> return
        }

        // Reached only from the three handled actions, and each of them assigns builder.
        showNotification(builder, context)

        // Progress updates keep the holder, so only success and failure reset it for the next
        // transfer.
        if (intent.action != ACTION_VIDEO_UPLOAD_PROGRESS) notificationHolder.clear()
    }

    class NotificationHolder {
        private var builder: NotificationCompat.Builder? = null

        // The created builder is not stored, so each call without a held builder starts a fresh one.
        fun getBuilder(context: Context): NotificationCompat.Builder {
            var result = builder
            if (result == null) {
                result = NotificationCompat.Builder(context, "others")
                with(result) {
                    setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                    setSmallIcon(android.R.drawable.stat_sys_download)
                    setAutoCancel(true)
                }
            }
            return result
        }

        fun clear() {
            builder = null
        }
    }

    companion object {
        /**
         * The actions and extras are private, so intents for this receiver are built by the
         * factory methods below.
         */
        private const val ACTION_VIDEO_UPLOAD_PROGRESS = "com.sylavo.tfam.transfer.ACTION_VIDEO_UPLOAD_PROGRESS"
        private const val ACTION_VIDEO_UPLOAD_SUCCESS = "com.sylavo.tfam.transfer.ACTION_VIDEO_UPLOAD_SUCCESS"
        private const val ACTION_VIDEO_UPLOAD_FAILED = "com.sylavo.tfam.transfer.ACTION_VIDEO_UPLOAD_FAILED"
        private const val EXTRA_PERCENT = "com.sylavo.tfam.transfer.EXTRA_PERCENT"
        private const val EXTRA_URL = "com.sylavo.tfam.transfer.URL"

        fun createFailedIntent(context: Context): Intent {
            return Intent(context, VideoDownloadReceiver::class.java)
                    .setAction(ACTION_VIDEO_UPLOAD_FAILED)
        }

        fun createProgressIntent(context: Context, percent: Int): Intent {
            return Intent(context, VideoDownloadReceiver::class.java)
                    .setAction(ACTION_VIDEO_UPLOAD_PROGRESS)
                    .putExtra(EXTRA_PERCENT, percent)
        }

        /**
         * The uri is stored under EXTRA_URL and parsed in the success branch as the notification's
         * tap target.
         */
        fun createSuccessIntent(context: Context, uri: String): Intent {
            return Intent(context, VideoDownloadReceiver::class.java)
                    .setAction(ACTION_VIDEO_UPLOAD_SUCCESS)
                    .putExtra(EXTRA_URL, uri)
        }
    }
}
