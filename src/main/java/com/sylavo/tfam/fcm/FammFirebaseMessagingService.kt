/*
 * Handles incoming FCM data messages and new push tokens. onMessageReceived routes each message by
 * its payload keys: marketing pushes are forwarded, upload completions become a local broadcast,
 * and localized messages are resolved to a string resource and formatted. The result is shown as a
 * notification or a dialog, then passed to broadcastChange for in-app broadcasts and syncs. The
 * resource id picks the notification id and channel, and the application mode picks where a tap
 * leads and which sync service runs.
 */
package com.sylavo.tfam.fcm

import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import app.cloud.FamilyManager
import app.network.Logger as DebugLog
import app.network.AppPreferences
import app.network.IntentFactory
import app.network.Logger
import app.network.MarketingCloud
import app.network.NotificationChannels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.sylavo.tfam.R
import com.sylavo.tfam.SplashActivity
import com.sylavo.tfam.kindred.KindredPhotoSyncService
import com.sylavo.tfam.kindred.KindredVideoSyncService
import com.sylavo.tfam.notification.NotificationDialogActivity
import com.sylavo.tfam.sync.PhotoSyncService
import com.sylavo.tfam.sync.VideoSyncService
import com.sylavo.tfam.transfer.PhotoUploadReceiver
import java.util.Locale

/**
 * FammFirebaseMessagingService receives firebase message and display notification.
 */
class FammFirebaseMessagingService : FirebaseMessagingService() {

  /**
   * Collects the value of every key containing "msg_loc_args", in plain string order of the keys,
   * and that order becomes the order of the format arguments. With keys msg_loc_args_1,
   * msg_loc_args_2 and msg_loc_args_10, the order is 1, 10, 2.
   */
  private fun getSortedLocArgs(msgData: Map<String, String>): Array<String> {
    val values: MutableList<String> = ArrayList()
    val sortedKeys = ArrayList<String>()
    sortedKeys.addAll(msgData.keys)
    sortedKeys.sortWith { first, second -> first.compareTo(second) }
    for (key in sortedKeys) {
      if (key.contains("msg_loc_args")) {
        val value = msgData[key] ?: continue
        values.add(value)
      }
    }
    return values.toTypedArray()
  }

  // maps the string resource id of a push message to its notification category
  private fun getCategoryId(messageResourceId: Int): Int {
    // The returned number is used both as the notification id and, through getNotificationType, as
    // the channel id, so every message in a category shares one id. Resources not listed here,
    // such as notification_push_photo_removed or the pairing messages, get Int.MAX_VALUE and the
    // "others" channel.
    return when (messageResourceId) {
      R.string.notification_push_anniversary,
      R.string.notification_push_anniversary_2,
      R.string.notification_push_anniversary_3,
      R.string.notification_push_anniversary_4,
      R.string.notification_push_anniversary_5,
      R.string.notification_push_anniversary_6,
      R.string.notification_push_anniversary_7,
      R.string.notification_push_anniversary_8,
      R.string.notification_push_anniversary_9,
      R.string.notification_push_anniversary_10,
      R.string.notification_push_anniversary_11 -> 4
      R.string.notification_push_photo_uploaded,
      R.string.notification_push_photo_added -> 5
      R.string.notification_push_photo_commented, R.string.notification_push_own_photo_commented, R.string.notification_push_video_commented -> 6
      R.string.notification_push_family_profile_updated,
      R.string.notification_push_child_added,
      R.string.notification_push_child_updated,
      R.string.notification_push_child_removed,
      R.string.notification_push_member_profile_updated,
      R.string.notification_push_relative_joined,
      R.string.notification_push_member_joined -> 3
      R.string.notification_push_video_uploaded,
      R.string.notification_push_videos_uploaded,
      R.string.notification_push_video_preparing,
      R.string.notification_push_video_removed -> 8
      R.string.notification_push_collage_created -> 7
      else -> Int.MAX_VALUE
    }
  }

  /**
   * Photo and video changes start a sync that depends on the mode. Comment, family and pairing
   * changes send broadcasts limited to this package, and family or pairing changes also prefetch
   * family info.
   */
  private fun broadcastChange(messageResourceId: Int) {
    when (messageResourceId) {
      R.string.notification_push_photo_uploaded, R.string.notification_push_photo_added, R.string.notification_push_photo_removed -> syncPhotos()
      R.string.notification_push_photo_commented, R.string.notification_push_own_photo_commented, R.string.notification_push_video_commented ->
        sendBroadcast(Intent("com.sylavo.tfam.ACTION_PHOTO_COMMENT_CHANGED").setPackage(packageName))
      R.string.notification_push_family_profile_updated,
      R.string.notification_push_member_left,
      R.string.notification_push_child_added,
      R.string.notification_push_child_updated,
      R.string.notification_push_child_removed,
      R.string.notification_push_member_profile_updated,
      R.string.notification_push_relative_joined,
      R.string.notification_push_member_joined -> {
        sendBroadcast(Intent("com.sylavo.tfam.ACTION_FAMILY_CHANGED").setPackage(packageName))
        FamilyManager.prefetch(this)
      }
      R.string.notification_push_video_uploaded, R.string.notification_push_videos_uploaded, R.string.notification_push_video_removed -> syncVideos()
      R.string.notification_push_pairing_accepted, R.string.notification_push_pairing_rejected -> {
        sendBroadcast(Intent("com.sylavo.tfam.ACTION_PAIRING_CHANGED").setPackage(packageName))
        FamilyManager.prefetch(this)
      }
    }
    // Sent for every message that reaches this method, whether or not a case above matched.
    sendBroadcast(Intent("com.sylavo.tfam.ACTION_NOTIFICATION_CHANGED").setPackage(packageName))
  }

  private fun showNotification(
    title: String?, message: String, path: String?,
    notificationId: Int, channelId: String
  ) {

    // In account mode a tap opens the pushed path. In kindred mode a path starting with "/feed"
    // gets a "/kindred" prefix, so "/feed/42" becomes "/kindred/feed/42". In any other case a tap
    // just opens the splash screen.
    val pendingIntent: PendingIntent?
    if (Logger.isAccountMode(this@FammFirebaseMessagingService)) {
      pendingIntent = TaskStackBuilder.create(this@FammFirebaseMessagingService)
        .addNextIntent(IntentFactory.createAppLaunchIntent(this@FammFirebaseMessagingService, path))
        .getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE)

    } else if (Logger.isKindredMode(this@FammFirebaseMessagingService)) {
      val intent: Intent = if (!path.isNullOrEmpty() && path.startsWith("/feed")) {
        IntentFactory.createAppLaunchIntent(this@FammFirebaseMessagingService, "/kindred$path")
      } else {
        IntentFactory.createAppLaunchIntent(this@FammFirebaseMessagingService, path)
      }
      pendingIntent = TaskStackBuilder.create(this@FammFirebaseMessagingService)
        .addNextIntent(intent)
        .getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE)
    } else {
      pendingIntent = PendingIntent.getActivity(
        this@FammFirebaseMessagingService, 0,
        SplashActivity.createIntent(this@FammFirebaseMessagingService),
        PendingIntent.FLAG_IMMUTABLE
      )
    }
    // A null title, which every resource-based message passes, falls back to the app name.
    // BigTextStyle lets long messages expand past one line.
    val notificationBuilder =

      NotificationCompat.Builder(this, channelId)
        .setContentTitle(title ?: getString(R.string.app_name))
        .setContentText(message)
        .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        .setSmallIcon(R.drawable.ic_notification)
        .setContentIntent(pendingIntent)
        .setDefaults(NotificationCompat.DEFAULT_ALL)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        .setAutoCancel(true)

    NotificationChannels.showNotification(this, notificationId, channelId, notificationBuilder.build())
  }

  private fun syncPhotos() {
    // Mode status 0 starts PhotoSyncService and 1 enqueues the kindred photo sync; any other value
    // syncs nothing.
    when (AppPreferences.ApplicationModePreferences.getApplicationModeStatus(this)) {
      0 -> PhotoSyncService.start(this)
      1 -> KindredPhotoSyncService.enqueueSync(this)
    }
  }

  private fun syncVideos() {
    // Uses the same mode split as syncPhotos, applied to videos.
    when (AppPreferences.ApplicationModePreferences.getApplicationModeStatus(this)) {
      0 -> VideoSyncService.start(this)
      1 -> KindredVideoSyncService.enqueueSync(this)
    }
  }

  /**
   * Turns a category id from getCategoryId into the channel id passed to NotificationChannels. For
   * example, 5 gives "Photo uploaded to album" and Int.MAX_VALUE gives "others".
   */
  private fun getNotificationType(notificationId: Int): String {
    return when (notificationId) {
      1 -> "debug"
      2 -> "message"
      3 -> "profile_update"
      4 -> "anniversary_notification"
      5 -> "Photo uploaded to album"
      6 -> "comment_post"
      7 -> "collage"
      8 -> "video_uploaded"
      else -> "others"
    }
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    super.onMessageReceived(remoteMessage)
    DebugLog.debug(TAG + "::onMessageReceived from %s", remoteMessage.from)
    val messageKey = remoteMessage.data["msg_loc_key"]
    val message = remoteMessage.data["message"]
    val path = remoteMessage.data["content_path"]
    val uploadSessionId = remoteMessage.data["session_id"]

    // The order of checks matters: a marketing push is forwarded even if it also carries
    // session_id or msg_loc_key, and an upload session id wins over a message key.
    val marketingCloud = MarketingCloud
    if (marketingCloud.isMarketingCloudPush(remoteMessage)) {
      marketingCloud.forwardPush(remoteMessage)
    } else if (null != uploadSessionId && uploadSessionId.isNotEmpty()) {
      DebugLog.debug("$TAG::onCompletePhotoUpload")
      // A local broadcast, so only receivers in this process hear about the completed upload for
      // this session.
      LocalBroadcastManager.getInstance(this).sendBroadcast(PhotoUploadReceiver.createCompleteIntent(uploadSessionId))
    } else if (null != messageKey && messageKey.isNotEmpty()) {
      // getIdentifier returns 0 when no string resource has this name, which sends the message to
      // the raw fallback branch below.
      val messageResourceId =
        resources.getIdentifier(messageKey, "string", packageName)
      DebugLog.debug(
        "$TAG:: push messageResourceId(%s) path(%s)", messageResourceId, path
      )
      if (messageResourceId > 0) {
        val localizedMessage =
          if (remoteMessage.data.toString().contains("msg_loc_args")) {
            String.format(
              Locale.US, getString(messageResourceId), *getSortedLocArgs(remoteMessage.data)
            )
          } else {
            getString(messageResourceId)
          }
        AppPreferences.incrementNotificationCount(this@FammFirebaseMessagingService)
        // This one message opens a dialog activity pointing at "/setting/family/accept" instead of
        // posting a notification. It is still counted and still broadcast.
        if (messageResourceId == R.string.notification_push_pending_relation_tentative_changed) {
          val positiveButton = getString(R.string.notification_push_accept)
          // The dialog has no title, and its negative ("later") button has a fixed label.
          startActivity(
            NotificationDialogActivity.createIntent(
              this@FammFirebaseMessagingService,
              null,
              localizedMessage,
              "/setting/family/accept",
              positiveButton
            )
          )
        } else {
          val notificationId = getCategoryId(messageResourceId)
          showNotification(
            null,
            localizedMessage,
            path,
            notificationId,
            getNotificationType(notificationId)
          )
        }
        // Runs in both the dialog case and the notification case, but not for unknown keys below.
        broadcastChange(messageResourceId)
      } else {
        // For an unknown key, the key itself becomes the title and the raw message text, or an
        // empty string, becomes the body. The notification uses id Int.MAX_VALUE and the "others"
        // channel.
        AppPreferences.incrementNotificationCount(this@FammFirebaseMessagingService)
        showNotification(
          messageKey, message ?: "",
          path, Int.MAX_VALUE, "others"
        )
      }
    } else {
      // Reached when the message has none of the keys checked above.
      DebugLog.debug(TAG + ":: exit because from GrowthPush")
    }
  }

  override fun onNewToken(token: String) {
    super.onNewToken(token)
    // The token argument is not passed on; the registration service fetches the current token
    // itself.
    FcmRegistrationIntentService.enqueue(this)
  }

  companion object {
    private val TAG = FammFirebaseMessagingService::class.java.simpleName
  }
}
