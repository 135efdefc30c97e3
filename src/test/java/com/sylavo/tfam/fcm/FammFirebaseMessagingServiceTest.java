/*
 * One Robolectric test passes three push messages, each built from a Bundle, to
 * FammFirebaseMessagingService and reads back the notification posted under a fixed id. Each
 * bundle holds a string key, one argument and a content path. The anniversary key gives
 * notification 4 on the anniversary channel; its content intent resolves to ContentPathActivity,
 * which goes on to HomeActivity. The video comment key gives notification 6 on the comment channel
 * and one comment-changed broadcast. After the relatives mode is enabled, a path with a post id
 * resolves to the relatives' detail media screen.
 */
package com.sylavo.tfam.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import app.network.AppPreferences;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.sylavo.tfam.ContentPathActivity;
import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.kindred.KindredNotificationDetailMediaActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FammServer;

/**
 * A push message names a string and its arguments: the notification shows the filled-in text in the
 * message's category, and its tap opens the deep link of the message's path, which leads home.
 */
@RunWith(RobolectricTestRunner.class)
public class FammFirebaseMessagingServiceTest {

    @Test
    public void pushShowsItsNotificationAndTheTapOpensItsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        Bundle data = new Bundle();
        data.putString("msg_loc_key", "notification_push_anniversary");
        data.putString("msg_loc_args0", "Mika");
        data.putString("content_path", "/feed");
        // setupService creates the service through its lifecycle, and onMessageReceived is then
        // called directly without Firebase delivery. The RemoteMessage is built straight from the
        // bundle, so the bundle's keys become the message's data.
        Robolectric.setupService(FammFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        // The text checked is the string named by msg_loc_key, with msg_loc_args0 filled in.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(4);
        assertEquals("Today is Mika's anniversary.", shadowOf(notification).getContentText().toString());
        assertEquals("anniversary_notification", notification.getChannelId());

        // Sending the content intent records the activity it starts in the shadow application,
        // where getNextStartedActivity finds it. Its data is the scheme's launch prefix followed
        // by the /feed content path.
        notification.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals("famm://launch/feed", tapped.getDataString());
        // The tapped intent carries only data, so its component is set from the package manager's
        // resolution before the screen is opened.
        tapped.setComponent(tapped.resolveActivity(app.getPackageManager()));
        assertEquals(ContentPathActivity.class.getName(), tapped.getComponent().getClassName());
        // ContentPathActivity is opened and must start home within 5000 ms.
        Intent home = Screens.nextStarted(Screens.open(tapped), 5000);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // A comment on a video is a comment post: its channel, and the comment screens hear of it.
        data.putString("msg_loc_key", "notification_push_video_commented");
        // The same bundle is reused with only the key changed, so the argument and the /feed path
        // carry over; a new service instance handles the message.
        Robolectric.setupService(FammFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(6);
        assertEquals("A family member commented on a video.", shadowOf(notification).getContentText().toString());
        assertEquals("comment_post", notification.getChannelId());
        // One matching broadcast across everything sent so far means the anniversary message sent
        // none and the comment message sent exactly one.
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.sylavo.tfam.ACTION_PHOTO_COMMENT_CHANGED".equals(i.getAction())).count());
        // The key is set back so that the relatives-mode message below posts under id 4 again.
        data.putString("msg_loc_key", "notification_push_anniversary");

        // A relative's tap opens the post in the relatives mode's detail screen.
        AppPreferences.ApplicationModePreferences.enableApplicationMode(app);
        data.putString("content_path", "/feed/12");
        Robolectric.setupService(FammFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // Posting again under id 4 replaces the earlier anniversary notification, so this content
        // intent carries the /feed/12 path.
        shadowOf(app.getSystemService(NotificationManager.class)).getNotification(4).contentIntent.send();
        Intent post = shadowOf(app).getNextStartedActivity();
        // Only the resolved target class is checked here; the detail screen is not opened.
        assertEquals(KindredNotificationDetailMediaActivity.class.getName(), post.resolveActivity(app.getPackageManager()).getClassName());
        server.stop();
    }
}
