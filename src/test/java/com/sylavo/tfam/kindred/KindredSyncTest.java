package com.sylavo.tfam.kindred;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.network.AppPreferences;
import stubserver.FammServer;

/** The relatives' photo sync after the first: it applies the server's deltas since the last sync. */
@RunWith(RobolectricTestRunner.class)
public class KindredSyncTest {

    /** A later sync takes only the changes since the last: a photo taken off is deleted, an edited one updated. */
    @Test
    public void aLaterSyncAppliesTheDeletesAndUpdatesSinceTheLast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            KindredHomeTest.openHome(app, server);
            Object familyId = server.store.all("kindreds").get(0).get("family_id");
            long[] ids = new long[2];
            for (int i = 0; i < 2; i++) {
                Map<String, Object> photo = new HashMap<>(Map.of("family_id", familyId, "user_id", 1, "image_url", "",
                        "photo_date", 1700000000L, "width", 4, "height", 3, "reg_date", 1700000000L, "fav", 0));
                ids[i] = ((Number) server.store.insert("photos", photo).get("id")).longValue();
            }
            KindredPhotoSyncService.enqueueSync(app);
            KindredMediaTest.runJob(app, KindredPhotoSyncService.class.getName(), new Intent());
            assertEquals(2, count(app, null));

            long later = System.currentTimeMillis() / 1000 + 60;
            server.store.update("photos", ids[0], Map.of("is_active", 0, "updated_at", later));
            server.store.update("photos", ids[1], Map.of("fav", 1, "updated_at", later));
            KindredPhotoSyncService.enqueueSync(app);
            KindredMediaTest.runJob(app, KindredPhotoSyncService.class.getName(), new Intent());
            assertEquals(0, count(app, "photo_id = " + ids[0]));
            assertEquals(1, count(app, "photo_id = " + ids[1] + " AND fav = 1"));
        } finally {
            server.stop();
        }
    }

    /**
     * A last sync date ahead of the server's clock gets a reset answer: the photos and videos are
     * fetched anew and the server's date is kept, so the next sync asks for deltas again.
     */
    @Test
    public void aResetAnswerKeepsTheServersDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            KindredHomeTest.openHome(app, server);
            int ahead = (int) (System.currentTimeMillis() / 1000 + 86400);
            AppPreferences.KindredPhotoSyncPreferences.setKindredLastPhotoSynced(app, ahead);
            AppPreferences.KindredVideoSyncPreferences.setKindredLastVideoSynced(app, ahead);
            KindredMediaTest.handleWork(KindredPhotoSyncService.class.getName(), new Intent());
            KindredMediaTest.handleWork(KindredVideoSyncService.class.getName(), new Intent());
            // [photos, videos]: each last sync date is the server's, no longer ahead of it.
            assertEquals(java.util.List.of(true, true), java.util.List.of(
                    AppPreferences.KindredPhotoSyncPreferences.getKindredLastPhotoSynced(app) < ahead,
                    AppPreferences.KindredVideoSyncPreferences.getKindredLastVideoSynced(app) < ahead));
        } finally {
            server.stop();
        }
    }

    private static int count(Application app, String selection) {
        try (android.database.Cursor c = app.getContentResolver().query(provider.PhotoContract.CONTENT_URI, null, selection, null, null)) {
            return c.getCount();
        }
    }

}
