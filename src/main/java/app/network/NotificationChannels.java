/*
 * Posts a notification after creating its channel. The caller's type string is used as the channel
 * id, the channel's display name comes from a string resource picked by that type, and a second
 * switch sets its importance. The channel is created again on every post. For an existing id the
 * system keeps the channel's current importance, so changing getChannelImportance does not affect
 * channels that already exist.
 */
package app.network;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.sylavo.tfam.R;

public class NotificationChannels {
    private static String getChannelName(Context context, String name) {
        // Types must match these strings exactly, since the same string also becomes the channel
        // id. Any other type gets the shared "others" name.
        switch (name) {
            case "comment_post":
                return context.getString(R.string.channel_name_comment_post);
            case "Photo uploaded to album":
                return context.getString(R.string.channel_name_photo_upload);
            case "profile_update":
                return context.getString(R.string.channel_name_profile);
            case "anniversary_notification":
                return context.getString(R.string.channel_name_anniversary);
            case "message":
                return context.getString(R.string.channel_name_message);
            case "video_uploaded":
                return context.getString(R.string.channel_name_video_upload);
            case "collage":
                return context.getString(R.string.channel_name_collage);
            case "debug":
                return context.getString(R.string.channel_name_debug);
            default:
                return context.getString(R.string.channel_name_others);
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private static int getChannelImportance(String channelType) {
        // Debug posts at default importance and video uploads at low importance. Every other type,
        // including unknown ones, posts at high importance.
        switch (channelType) {
            case "debug":
                return NotificationManager.IMPORTANCE_DEFAULT;
            case "video_uploaded":
                return NotificationManager.IMPORTANCE_LOW;
            default:
                return NotificationManager.IMPORTANCE_HIGH;
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static void showNotification(Context context,
                                        int identifier,
                                        String channelType,
                                        Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only on API 26 and above, so callers must check the SDK level
        // before calling.
        NotificationChannel channel = new NotificationChannel(
                channelType,
                getChannelName(context, channelType),
                getChannelImportance(channelType)
        );
        notificationManager.createNotificationChannel(channel);
        // Posting again with the same identifier replaces the notification already shown under
        // that id.
        notificationManager.notify(identifier, notification);
    }

}
