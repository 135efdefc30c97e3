/*
 * Signs in and seeds the family's address, card and two photos through PrintTabJobTest.seedFamily.
 * It enables the tutorial for the US through a remote config row and the stored preference, then
 * launches from the splash screen and opens the print tab. The test waits until the server holds a
 * print item with photos, then checks which seeded photos fill photo1 and photo2.
 */
package com.sylavo.tfam.print2;

import static com.sylavo.tfam.print2.PrintTabJobTest.seedFamily;
import static com.sylavo.tfam.print2.PrintTabJobTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.sylavo.tfam.R;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

import app.network.AppPreferences;
import stubserver.FammServer;

/**
 * A new user's first print (signed up in a country whose tutorial runs, as the sign-up without mail
 * starts it): the print tab fills the month's calendar with the family's photos, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintFirstFillTest {

    @Test
    public void firstPrintIsFilledWithTheNewestPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FammServer server = TestServer.start(app);
        try {
            seedFamily(server, TestServer.signIn(app, server));
            // Lists US as a tutorial country, matching the preference set on the next line.
            server.store.insert("remote_config", Map.of("key", "country_codes_json", "value", "{\"country_codes\":[\"US\"]}"));
            AppPreferences.TutorialPreferences.startTutorialForCountry(app, "US");
            // The splash screen must start home within 20 seconds; the intent it starts is then
            // opened as home.
            FragmentActivity home = (FragmentActivity) Screens.open(Screens.nextStarted(Screens.open(SplashActivity.createIntent(app)), 20000));
            home.findViewById(R.id.tab_print).performClick();
            // Waits for the first print item and for its photos, since the item can exist before
            // it is filled.
            waitFor(() -> !server.store.all("print_items").isEmpty() && server.store.all("print_items").get(0).get("photos") != null);
            Map<?, ?> calendar = (Map<?, ?>) server.store.all("print_items").get(0).get("photos");
            List<Map<String, Object>> photos = server.store.all("photos");
            // seedFamily gives the second photo the later photo_date (1700000000 + 2 × 86400
            // against + 86400), so newest first puts photos index 1 in photo1 and index 0 in
            // photo2.
            assertEquals(List.of(photos.get(1).get("photo_id"), photos.get(0).get("photo_id")),
                    List.of(((Map<?, ?>) calendar.get("photo1")).get("photo_id"), ((Map<?, ?>) calendar.get("photo2")).get("photo_id")));
        } finally {
            server.stop();
        }
    }
}
