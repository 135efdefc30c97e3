package media

import android.app.Notification
import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.sylavo.tfam.R

/**
 * The one video upload notification, kept across the encoding and upload broadcasts (each reaches
 * a new receiver) until release.
 */
object UploadNotifications {
    private var builder: NotificationCompat.Builder? = null

    fun builder(context: Context): NotificationCompat.Builder =
        builder ?: NotificationCompat.Builder(context.applicationContext, "video_uploaded")
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher))
            .setSmallIcon(R.drawable.ic_stat_testa_logo_noborder)
            .setOnlyAlertOnce(true)
            .also { builder = it }

    /** The progress the notification shows now, 0 when there is none. */
    fun currentProgress(): Int = builder?.build()?.extras?.getInt(Notification.EXTRA_PROGRESS) ?: 0

    fun release() {
        builder = null
    }
}
