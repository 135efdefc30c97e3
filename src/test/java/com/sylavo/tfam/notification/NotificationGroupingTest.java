/*
 * Each test starts the stub server, signs a user in and saves timeline entries for that user's id
 * through TimelineEntry. It then builds a fresh NotificationListViewModel, calls loadNotifications
 * and reads the grouped rows from its LiveData straight after that call. The server is stopped in
 * a finally block, so a failed assertion still frees it.
 */
package com.sylavo.tfam.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sylavo.tfam.R;
import com.sylavo.tfam.providers.TimelineEntry;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.notification.NotificationListViewModel;
import stubserver.FammServer;
import timeline.LocArgs;
import timeline.Timeline;

/**
 * The notification feed's grouping over the timeline entries that SyncManager stores: the user's
 * own ungrouped entries stay, each group gives its newest entry under the group title (unread if
 * any entry is), and the upload entries fold into one notification-center entry; newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationGroupingTest {

    /**
     * Uses updatedAt for both timestamps and the key as the entry's id; a non-null groupId also
     * sets the title "Viewed by " plus that id, and null leaves both unset.
     */
    private static void save(Application app, String key, long updatedAt, String locKey, String userId,
                             boolean read, String groupId) {
        new TimelineEntry(key, new Timeline(updatedAt, updatedAt, "/feed", locKey, userId, read, null, key,
                groupId, groupId == null ? null : "Viewed by " + groupId)).save(app);
    }

    @Test
    public void feedKeepsOwnEntriesOneEntryAGroupAndOneForUploads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            String me = String.valueOf(TestServer.signIn(app, server));
            save(app, "e1", 100, "hnotif_x", me, true, null);
            // This is the newest entry (500), but it belongs to another user id, so the expected
            // rows must not contain it.
            save(app, "other", 500, "hnotif_x", "999999", false, null);
            // Grandma's group: g1a (300, read) is its newest entry and g1b (200) is unread, so the
            // expected row is "300 Viewed by grandma (unread)".
            save(app, "g1a", 300, "hnotif_v", me, true, "grandma");
            save(app, "g1b", 200, "hnotif_v", me, false, "grandma");
            save(app, "g2", 150, "hnotif_v", me, true, "grandpa");
            // These upload entries fold into one notification-center row that takes u1's time,
            // 250, and is unread because u2 is.
            save(app, "u1", 250, "hnotif_1_0", me, true, null);
            save(app, "u2", 50, "hnotif_6_self", me, false, null);

            NotificationListViewModel feed = new NotificationListViewModel(app);
            feed.loadNotifications();
            List<String> rows = new ArrayList<>();
            for (Timeline t : feed.getGroupsLiveData().getValue()) {
                // For a group or the notification center, locKey holds the title rather than a
                // key.
                rows.add(t.updatedAt + " " + t.locKey + (t.read ? "" : " (unread)"));
            }
            String center = app.getString(R.string.notif_notification_center);
            assertEquals(List.of("300 Viewed by grandma (unread)", "250 " + center + " (unread)",
                    "150 Viewed by grandpa", "100 hnotif_x"), rows);
        } finally {
            server.stop();
        }
    }

    @Test
    public void entrySavedAgainWithoutNamesKeepsNoOldName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            String me = String.valueOf(TestServer.signIn(app, server));
            LocArgs args = new LocArgs();
            args.name = "Mika";
            // Saves e1 with a name argument, then saves it again under the same key with null
            // arguments; the single row must carry null locArgs, not the old name.
            new TimelineEntry("e1", new Timeline(100, 100, "/feed", "hnotif_x", me, true, args, "e1", null, null)).save(app);
            save(app, "e1", 200, "hnotif_x", me, true, null);

            NotificationListViewModel feed = new NotificationListViewModel(app);
            feed.loadNotifications();
            assertNull(feed.getGroupsLiveData().getValue().get(0).locArgs);
        } finally {
            server.stop();
        }
    }
}
