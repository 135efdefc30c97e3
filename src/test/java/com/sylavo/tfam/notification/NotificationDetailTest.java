package com.sylavo.tfam.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.api.NicoAuth;
import com.sylavo.tfam.album.AlbumTest;
import com.sylavo.tfam.detail.PhotoDetailActivity;
import com.sylavo.tfam.providers.TimelineEntry;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import app.network.AppPreferences;
import app.screens.PrintMenuItem;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import stubserver.FammServer;
import timeline.Timeline;

/** Job 4: in the notifications tab a group opens its grouped timeline (a relative's viewing session in it lists what she saw), a notification of new photos lists the feed's photos (a photo opens its detail), and the notification center lists the upload notifications, each opening its link; and a user on a placeholder email is asked there to register one. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDetailTest {

    public static RecyclerView.ViewHolder row(Supplier<RecyclerView> list, int position) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            RecyclerView view = list.get();
            if (view != null && view.findViewHolderForAdapterPosition(position) != null) return view.findViewHolderForAdapterPosition(position);
            Thread.sleep(20);
        }
        throw new AssertionError("no row " + position);
    }

    /** The notifications tab's list, once the tab's fragment has its view. */
    public static RecyclerView tab(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof NotificationFragment && f.getView() != null) return (RecyclerView) f.getView();
            RecyclerView inner = tab(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /** The message of the tab's row, once it reads the text (the feed fills as the database stand-in hands entries on). */
    public static TextView message(FragmentActivity home, int position, String text) throws InterruptedException {
        TextView message = null;
        for (int i = 0; i < 100 && (message == null || !text.equals(message.getText().toString())); i++) {
            message = row(() -> tab(home.getSupportFragmentManager()), position).itemView.findViewById(R.id.message);
        }
        assertEquals(text, message.getText().toString());
        return message;
    }

    /** Opens the link that a tapped row started, as the package manager resolves it. */
    public static Activity openLink(Activity from) throws Exception {
        Intent link = Screens.nextStarted(from, 5000);
        ResolveInfo target = from.getPackageManager().resolveActivity(link, 0);
        link.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
        return Screens.open(link);
    }

    /**
     * A signed-in user starts the app from its launcher (it signs in to Firebase with the server's
     * token); then her partner, on the server, joins the family, uploads three photos and comments on
     * them: each shows in the notifications tab with its text, newest first, and the upload opens
     * its photos, its row no longer unread.
     */
    @Test
    public void familyEventsOnTheServerReachTheTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FammServer server = TestServer.start(app);
        try {
            int me = TestServer.signIn(app, server);
            FragmentActivity home = (FragmentActivity) Screens.open(Screens.nextStarted(Screens.open(SplashActivity.createIntent(app)), 20000));
            home.findViewById(R.id.tab_notification).performClick();

            Map<?, ?> partner = TestServer.joinPartner(server, me, "Mika");
            int partnerId = ((Number) partner.get("user_id")).intValue();
            String auth = NicoAuth.getAuthHeaderValue(partnerId, (String) partner.get("user_token"));
            Object familyId = server.store.get("users", me).get("family_id");
            for (int i = 1; i <= 3; i++) {
                new OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "famm-photos/photos/" + familyId + "/m" + i)
                        .put(RequestBody.create(new byte[]{1})).header("x-amz-meta-family_id", String.valueOf(familyId))
                        .header("x-amz-meta-user_id", String.valueOf(partnerId)).header("x-amz-meta-photo_hash", "m" + i)
                        .header("x-amz-meta-photo_date", "1700000000").header("x-amz-meta-width", "4").header("x-amz-meta-height", "3")
                        .header("x-amz-meta-session_id", "m").build()).execute().close();
            }
            Thread.sleep(5); // the comment comes a moment later, so it is the newest
            TestServer.post(server, "api/v3/comments/post", auth, new FormBody.Builder().add("feed_content", "feed_m").add("comment", "Sweet").build());

            message(home, 0, "A family member commented on a photo.");
            message(home, 2, "Mika joined the family.");
            message(home, 1, "3 photos were added to the album.");
            View upload = row(() -> tab(home.getSupportFragmentManager()), 1).itemView;
            assertTrue("the upload shows no unread mark", upload.findViewById(R.id.unreadIndicator).isShown());
            upload.performClick();
            Activity feed = openLink(home);
            assertEquals(NotificationDetailMediaActivity.class, feed.getClass());
            RecyclerView photos = feed.findViewById(R.id.mediaList);
            row(() -> photos, 2);
            assertEquals(3, photos.getAdapter().getItemCount());
            for (int i = 0; i < 100 && row(() -> tab(home.getSupportFragmentManager()), 1).itemView.findViewById(R.id.unreadIndicator).isShown(); i++) {
                Thread.sleep(20);
            }
            assertTrue("the opened upload is still unread", !row(() -> tab(home.getSupportFragmentManager()), 1).itemView.findViewById(R.id.unreadIndicator).isShown());
        } finally {
            FirebaseAuth.getInstance().signOut();
            server.stop();
        }
    }

    /**
     * A user still on a placeholder email, signed up two days ago, starts the app: the server adds the
     * timeline message that asks for an email and password (the app keeps its time); the tab shows it
     * and it links to the Others tab.
     */
    @Test
    public void placeholderEmailGetsTheRegistrationMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FammServer server = TestServer.start(app);
        try {
            int me = TestServer.signIn(app, server);
            server.store.update("users", me, Map.of("reg_date", System.currentTimeMillis() / 1000 - 2 * 86400));
            FragmentActivity home = (FragmentActivity) Screens.open(Screens.nextStarted(Screens.open(SplashActivity.createIntent(app)), 20000));
            home.findViewById(R.id.tab_notification).performClick();
            message(home, 0, app.getString(R.string.notification_push_register_email));
            assertTrue(AppPreferences.getTimelineEmailCreated(app) > 0);
            row(() -> tab(home.getSupportFragmentManager()), 0).itemView.performClick();
            assertEquals("/others", Screens.nextStarted(home, 5000).getData().getPath());
        } finally {
            FirebaseAuth.getInstance().signOut();
            server.stop();
        }
    }

    @Test
    public void tappedGroupAndNotificationOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            AlbumTest.openAlbum(server, 2);
            String me = String.valueOf(server.store.all("users").get(0).get("id"));
            new TimelineEntry("n1", new Timeline(1700000000000L, 1700000000000L, "/feed/feed_s2", "hnotif_x", me, false,
                    null, "n1", null, null)).save(app);
            new TimelineEntry("g1", new Timeline(1700000100000L, 1700000100000L, "/kindred_view/s1", "hnotif_v", me, false,
                    null, "g1", "kindred_view", "Viewed by grandma")).save(app);
            new TimelineEntry("u1", new Timeline(1699999900000L, 1699999900000L, "/feed/feed_s2", "hnotif_1_0", me, false,
                    null, "u1", null, null)).save(app);

            Activity home = Screens.open(HomeActivity.newInitialPageIntent(app, PrintMenuItem.NOTIFICATION.rank()));
            View first = row(() -> tab(((FragmentActivity) home).getSupportFragmentManager()), 0).itemView;
            View unread = first.findViewById(R.id.unreadIndicator);
            assertTrue("an unread notification shows no mark", unread.isShown() && unread.getHeight() > 0 && unread.getBackground() != null);
            first.performClick();
            Activity group = Screens.open(Screens.nextStarted(home, 5000));
            assertEquals(GroupedTimelineActivity.class, group.getClass());
            RecyclerView grouped = group.findViewById(R.id.recyclerView);
            row(() -> grouped, 0);
            assertEquals(1, grouped.getAdapter().getItemCount());
            assertEquals("the group's row is only as wide as its text", group.getWindow().getDecorView().getWidth(), row(() -> grouped, 0).itemView.getWidth());
            // Grandma's viewing session s1 (as her app posts it) opens from the group and lists the photo she saw.
            Map<String, Object> grandma = server.store.insert("kindreds", Map.of("family_id", server.store.all("users").get(0).get("family_id"), "nickname", "Grandma"));
            server.store.insert("media_views", Map.of("kindred_id", grandma.get("id"), "session_id", "s1", "media_type", 1,
                    "media_id", server.store.all("photos").get(0).get("photo_id"), "timestamp", 1700000100000L));
            row(() -> grouped, 0).itemView.performClick();
            Activity viewed = Screens.open(Screens.nextStarted(group, 5000));
            assertEquals(KindredViewsActivity.class, viewed.getClass());
            RecyclerView seen = (RecyclerView) ((ViewGroup) viewed.findViewById(android.R.id.content)).getChildAt(0);
            row(() -> seen, 1).itemView.performClick();
            assertTrue(Screens.texts(viewed).toString(), Screens.texts(viewed).contains("Grandma viewed 1 photos and 0 videos"));
            assertEquals(PhotoDetailActivity.class.getName(), Screens.nextStarted(viewed, 5000).getComponent().getClassName());

            row(() -> tab(((FragmentActivity) home).getSupportFragmentManager()), 1).itemView.performClick();
            Activity feed = openLink(home);
            assertEquals(NotificationDetailMediaActivity.class, feed.getClass());

            RecyclerView photos = feed.findViewById(R.id.mediaList);
            row(() -> photos, 0).itemView.performClick();
            assertEquals(1, photos.getAdapter().getItemCount());
            Activity detail = Screens.open(Screens.nextStarted(feed, 5000));
            assertEquals(PhotoDetailActivity.class, detail.getClass());
            // Its up arrow is dark, so it shows on the light toolbar (it was near white).
            Drawable up = ((Toolbar) detail.findViewById(R.id.toolbar)).getNavigationIcon();
            assertTrue("the up arrow is near white", Color.luminance(((BitmapDrawable) up).getBitmap().getPixel(4, 4)) < 0.5f);
            Screens.pullDown(detail.findViewById(R.id.pager), 300);
            assertTrue("the photo pulled down stays open", detail.isFinishing());

            RecyclerView.ViewHolder center = row(() -> tab(((FragmentActivity) home).getSupportFragmentManager()), 2);
            assertEquals(app.getString(R.string.notif_notification_center), ((TextView) center.itemView.findViewById(R.id.message)).getText().toString());
            center.itemView.performClick();
            Activity uploads = Screens.open(Screens.nextStarted(home, 5000));
            assertEquals(UploadGroupActivity.class, uploads.getClass());
            RecyclerView listed = (RecyclerView) ((ViewGroup) uploads.findViewById(android.R.id.content)).getChildAt(0);
            row(() -> listed, 0).itemView.performClick();
            assertEquals(1, listed.getAdapter().getItemCount());
            assertEquals("/feed/feed_s2", Screens.nextStarted(uploads, 5000).getData().getPath());
        } finally {
            server.stop();
        }
    }
}
