/*
 * One Robolectric test signs a user in to a stub server, opens the splash screen and the home it
 * starts, and expects the album tab fragment to be visible first. It waits for the server's user
 * row to receive a gps_adid. It then clicks the five bottom tabs in order, checking after each
 * click that the matching fragment is visible. Finally it clicks the upload button and expects the
 * upload permission screen to start.
 */
package com.sylavo.tfam.home;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.album.AlbumTabsFragment;
import com.sylavo.tfam.notification.NotificationFragment;
import com.sylavo.tfam.store.StoreCategoryTabsFragment;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;
import com.sylavo.tfam.upload.UploadPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubserver.FammServer;

/** Job 4: a family member's start reaches home; home posts the device's advertising id, each bottom tab shows its screen and the upload button opens the upload permission screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void tabsAndUploadButtonOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            Activity splash = Screens.open(SplashActivity.createIntent(app));
            FragmentActivity home = (FragmentActivity) Screens.open(Screens.nextStarted(splash, 20000));
            assertEquals(HomeActivity.class, home.getClass());
            assertEquals(AlbumTabsFragment.class, visible(home));
            // Polls up to 200 times, idling the looper and sleeping 50 ms (about 10 s), until the
            // user row has gps_adid. The next assertion compares that value with the advertising
            // id client's id.
            for (int i = 0; i < 200 && server.store.get("users", userId).get("gps_adid") == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), server.store.get("users", userId).get("gps_adid"));

            // The two arrays pair by index, so tab_print must show PrintTabsFragment and so on,
            // ending on the album tab that home started with.
            int[] tabs = {R.id.tab_print, R.id.tab_store, R.id.tab_notification, R.id.tab_others, R.id.tab_album};
            Class<?>[] shown = {PrintTabsFragment.class, StoreCategoryTabsFragment.class, NotificationFragment.class,
                    OthersFragment.class, AlbumTabsFragment.class};
            for (int i = 0; i < tabs.length; i++) {
                home.findViewById(tabs[i]).performClick();
                // Idling lets the fragment transaction run before visibility is read.
                ShadowLooper.idleMainLooper();
                assertEquals(shown[i], visible(home));
            }

            home.findViewById(R.id.fab).performClick();
            // getNextStartedActivity returns the intent that home recorded for the button's
            // activity start.
            assertEquals(UploadPermissionActivity.class.getName(),
                    Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /** The class of the home's visible tab fragment. */
    static Class<?> visible(FragmentActivity activity) {
        // Returns the class of the first visible fragment in the manager's list, or null if none
        // is visible; if several were visible, list order would decide.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f.getClass();
        return null;
    }
}
