/*
 * Turns video conversion and upload broadcasts into updates of a single upload notification.
 * Senders build explicit intents with the companion factories. onReceive configures the shared
 * builder from UploadNotifications according to the action, and then either cancels the
 * notification on success or posts the builder under NOTIFICATION_VIDEO_UPLOAD. Both phases share
 * one bar: encoding fills 0–80 and upload fills 80–100. Updates that would move the bar backwards
 * are dropped. Every non-progress action ends by releasing the shared builder, while progress
 * actions keep it for the next update.
 */
package com.sylavo.tfam.transfer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.sylavo.tfam.R
import media.UploadNotifications
import app.network.NotificationChannels

class VideoUploadBroadcastReceiver : BroadcastReceiver() {
    /**
     * Uses the same id as the post in onReceive, so it removes whatever this receiver last showed.
     */
    private fun dismissNotification(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(NOTIFICATION_VIDEO_UPLOAD)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Null or empty actions stop here; unknown actions stop at the else branch below before
        // anything is posted or released.
        if (TextUtils.isEmpty(intent.action)) return
        when (intent.action) {
            ACTION_CONVERT_FAILED -> {
                // Failure states remove the progress bar with setProgress(0, 0, false) and clear
                // the content text so only the title remains.
                val title = context.getString(R.string.notification_video_conversion_failed_title)
                UploadNotifications.builder(context).setTicker(title)
                    .setContentTitle(title)
                    .setDefaults(2)
                    .setPriority(1)
                    .setProgress(0, 0, false)
                    .setContentText(null)
            }
            ACTION_VIDEO_ENCODING_PROGRESS -> {
                val title = context.getString(R.string.notification_video_encoding_title_short)
                // Encoding fills the first 80% of the progress bar, uploading the remaining 20%
                val actualPercent = (0.80 * intent.getIntExtra(EXTRA_PERCENT, -1)).toInt()
                // Example: percent 50 maps to 40, and if the bar already shows 45 this update is
                // ignored. A missing extra gives -1, and (-0.8).toInt() truncates to 0.
                if (UploadNotifications.currentProgress() > actualPercent) return
                UploadNotifications.builder(context)
                    .setTicker(title)
                    .setContentText(title)
                    .setProgress(100, actualPercent, false)
            }
            ACTION_VIDEO_UPLOAD_PROGRESS -> {
                val title = context.getString(R.string.notification_video_upload_title)
                // Example: percent 50 maps to 80 + 10 = 90, and 100 maps to 100. A missing extra
                // gives 80 + (-0.2).toInt() = 80.
                val actualPercent = 80 + (0.20 * intent.getIntExtra(EXTRA_PERCENT, -1)).toInt()
                if (UploadNotifications.currentProgress() > actualPercent) return
                UploadNotifications.builder(context)
                    .setTicker(title)
                    .setContentText(title)
                    .setProgress(100, actualPercent, false)
            }
            ACTION_VIDEO_UPLOAD_SUCCESS -> {
                val title = context.getString(R.string.notification_video_upload_title_success)
                UploadNotifications.builder(context).setTicker(title)
                    .setContentTitle(title)
                    .setProgress(0, 0, false)
                    .setContentText(null)
            }
            ACTION_VIDEO_UPLOAD_FAILED -> {
                val title = context.getString(R.string.notification_video_upload_title_failed)
                UploadNotifications.builder(context).setTicker(title)
                    .setContentTitle(title)
                    .setDefaults(2)
                    .setPriority(1)
                    .setProgress(0, 0, false)
                    .setContentText(null)
            }
            else -> return
        }
        when (intent.action) {
            // Success only cancels the notification; the builder configured for it above is never
            // posted.
            ACTION_VIDEO_UPLOAD_SUCCESS -> dismissNotification(context)
            else -> {
                // Failures cancel the current notification first and then post the failure state
                // under the same id.
                if (intent.action == ACTION_CONVERT_FAILED || intent.action == ACTION_VIDEO_UPLOAD_FAILED) {
                    dismissNotification(context)
                }
                // Progress and failure states are both posted through the "video_uploaded"
                // channel, using the builder as configured above.
                NotificationChannels.showNotification(
                    context, NOTIFICATION_VIDEO_UPLOAD,
                    "video_uploaded", UploadNotifications.builder(context).build()
                )
            }
        }
        // Progress actions keep the builder so later updates continue from it and currentProgress
        // can be compared against; every other action that reaches here releases it.
        if (intent.action != ACTION_VIDEO_ENCODING_PROGRESS &&
            intent.action != ACTION_VIDEO_UPLOAD_PROGRESS
        ) UploadNotifications.release()
    }

    companion object {
        private const val ACTION_CONVERT_FAILED =
            "com.sylavo.tfam.transfer.ACTION_CONVERT_FAILED"
        private const val ACTION_VIDEO_ENCODING_PROGRESS =
            "com.sylavo.tfam.transfer.ACTION_VIDEO_ENCODING_PROGRESS"
        private const val ACTION_VIDEO_UPLOAD_PROGRESS =
            "com.sylavo.tfam.transfer.ACTION_VIDEO_UPLOAD_PROGRESS"
        private const val ACTION_VIDEO_UPLOAD_SUCCESS =
            "com.sylavo.tfam.transfer.ACTION_VIDEO_UPLOAD_SUCCESS"
        private const val ACTION_VIDEO_UPLOAD_FAILED =
            "com.sylavo.tfam.transfer.ACTION_VIDEO_UPLOAD_FAILED"

        /**
         * Shared by posting and cancelling, so both act on the same notification.
         */
        private const val NOTIFICATION_VIDEO_UPLOAD = 8

        /**
         * Both progress factories put a 0–100 percent here; larger values would push the mapped
         * progress past the bar's maximum of 100.
         */
        private const val EXTRA_PERCENT = "com.sylavo.tfam.transfer.EXTRA_PERCENT"
        /**
         * Each factory returns an explicit intent naming this receiver, so the action alone
         * selects the branch in onReceive.
         */
        fun createConvertFailedIntent(context: Context) = Intent(
            context, VideoUploadBroadcastReceiver::class.java
        ).setAction(ACTION_CONVERT_FAILED)

        fun createEncodingProgressIntent(context: Context, percent: Int) = Intent(
            context, VideoUploadBroadcastReceiver::class.java
        )
            .setAction(ACTION_VIDEO_ENCODING_PROGRESS)
            .putExtra(EXTRA_PERCENT, percent)

        fun createUploadProgressIntent(context: Context, percent: Int) = Intent(
            context, VideoUploadBroadcastReceiver::class.java
        )
            .setAction(ACTION_VIDEO_UPLOAD_PROGRESS)
            .putExtra(EXTRA_PERCENT, percent)

        fun createUploadSuccessIntent(context: Context) = Intent(
            context, VideoUploadBroadcastReceiver::class.java
        ).setAction(ACTION_VIDEO_UPLOAD_SUCCESS)

        fun createUploadFailedIntent(context: Context) = Intent(
            context, VideoUploadBroadcastReceiver::class.java
        ).setAction(
            ACTION_VIDEO_UPLOAD_FAILED
        )
    }
}
