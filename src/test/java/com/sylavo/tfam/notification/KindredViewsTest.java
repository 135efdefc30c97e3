/*
 * Runs one test against the stub server. It seeds the signed-in user's family with a photo in
 * session "s1", a kindred and a media_views record of her viewing that photo. It then opens
 * KindredViewsActivity on "s1", recreates it and checks that the rebuilt list still holds two
 * items, where a duplicated row would push the count past 2.
 */
package com.sylavo.tfam.notification;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.FammServer;

/**
 * A relative's viewing session (what she saw, as the family's notification opens it). A class of
 * its own: run before NotificationDetailTest's group case in one JVM, that case's session no
 * longer loads.
 */
@RunWith(RobolectricTestRunner.class)
public class KindredViewsTest {

    /** Its screen recreated (as on rotation), the session lists the photo she saw once. */
    @Test
    public void recreatedViewingSessionListsEachMediaOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int me = TestServer.signIn(app, server);
            // The family comes from the signed-in user's row, so the photo and the kindred land in
            // that user's family.
            Object familyId = server.store.where("users", u -> ((Number) u.get("id")).intValue() == me).get(0).get("family_id");
            Map<String, Object> photo = new HashMap<>(Map.of("family_id", familyId, "user_id", me, "image_url", server.baseUrl() + "famm-photos/photos/p1",
                    "photo_hash", "hash1", "photo_date", 1700000000L, "width", 4, "height", 3, "session_id", "s1", "feed_content", "feed_s1", "fav", 0));
            // These keys are added separately because Map.of accepts at most ten pairs, and the
            // map above already holds ten.
            photo.put("is_active", 1);
            photo.put("reg_date", 1700000000L);
            photo = server.store.insert("photos", photo);
            // The generated id is only known after insert, so photo_id is copied from it in a
            // second step.
            server.store.update("photos", ((Number) photo.get("id")).longValue(), Map.of("photo_id", photo.get("id")));
            Map<String, Object> grandma = server.store.insert("kindreds", Map.of("family_id", familyId, "nickname", "Grandma"));
            // The view record ties the kindred to the same session "s1" and to the inserted
            // photo's id.
            server.store.insert("media_views", Map.of("kindred_id", grandma.get("id"), "session_id", "s1", "media_type", 1,
                    "media_id", photo.get("id"), "timestamp", 1700000100000L));

            ActivityController<KindredViewsActivity> views = Robolectric.buildActivity(KindredViewsActivity.class,
                    KindredViewsActivity.Companion.createIntent(app, "s1")).setup();
            // The session list is the first child of the activity's content view.
            RecyclerView seen = (RecyclerView) ((ViewGroup) views.get().findViewById(android.R.id.content)).getChildAt(0);
            NotificationDetailTest.row(() -> seen, 1);
            assertEquals(2, seen.getAdapter().getItemCount());
            // Recreate destroys and rebuilds the activity as on a configuration change, so the new
            // list must be looked up again.
            views.recreate();
            RecyclerView again = (RecyclerView) ((ViewGroup) views.get().findViewById(android.R.id.content)).getChildAt(0);
            NotificationDetailTest.row(() -> again, 1);
            // The replayed session and the one fetched anew both reach the new screen's list.
            for (int i = 0; i < 60 && again.getAdapter().getItemCount() == 2; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            assertEquals(2, again.getAdapter().getItemCount());
        } finally {
            // Stopping in finally keeps the server from outliving a failed assertion.
            server.stop();
        }
    }
}
