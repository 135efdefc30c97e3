/*
 * Checks that each app link path in a table resolves through the package manager to
 * ContentPathActivity, and that the home screen it then starts shows the expected tab. The test
 * starts a test server and signs in. For each route it builds ContentPathActivity with the link,
 * takes the next activity that activity starts, and opens it as a FragmentActivity. It then polls
 * shownTab until the expected name appears or the frames run out. shownTab names the first visible
 * fragment and adds the inner tab for PrintTabsFragment, so the table's values must follow that
 * format.
 */
package com.sylavo.tfam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sylavo.tfam.home.PrintTabsFragment;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import stubserver.FammServer;

/** Deep links: each famm://launch path, resolved by the manifest to ContentPathActivity, opens its home tab. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /** The home tab shown, and for the print tabs the inner tab. */
    private static String shownTab(FragmentActivity home) {
        // Only the first visible fragment in the manager's list counts: hidden tabs kept in the
        // manager are skipped, and child managers are not searched.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (!fragment.isVisible()) continue;
            String name = fragment.getClass().getSimpleName();
            // The inner tab follows after a space; for the /dvd route this gives
            // "PrintTabsFragment DVD_TOP".
            return fragment instanceof PrintTabsFragment ? name + " " + ((PrintTabsFragment) fragment).getCurrentTab() : name;
        }
        // Null when no fragment is visible yet, which the polling overload treats as not matched.
        return null;
    }

    /** The tab shown once it is the expected one, or the last one shown after about 100 frames. */
    public static String shownTab(FragmentActivity home, String expected) throws InterruptedException {
        String shown = null;
        // expected.equals(shown) copes with shown being null; the loop stops at the first match or
        // after 100 passes, each moving the paused clock 16 ms.
        for (int i = 0; i < 100 && !expected.equals(shown); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // Idling runs only the main looper, so the short real sleep gives other threads time
            // between checks.
            Thread.sleep(20);
            shown = shownTab(home);
        }
        // On timeout the last value seen is returned, so the caller's assertEquals reports what
        // was shown instead.
        return shown;
    }

    @Test
    public void eachPathOpensItsTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            // The DVD top's slide show animates for ever: frames run only as the clock moves.
            ShadowChoreographer.setPaused(true);
            // LinkedHashMap keeps the routes in insertion order, so the links open in the listed
            // order; /setting and /others share a tab, /unknown falls back to the album tab, and
            // /foryou opens the store tab with or without a trailing id.
            Map<String, String> routes = new LinkedHashMap<>();
            routes.put("/dvd", "PrintTabsFragment DVD_TOP");
            routes.put("/print", "PrintTabsFragment PRINT_TOP");
            routes.put("/feed", "NotificationFragment");
            routes.put("/setting", "OthersFragment");
            routes.put("/others", "OthersFragment");
            routes.put("/unknown", "AlbumTabsFragment");
            routes.put("/foryou", "StoreCategoryTabsFragment");
            routes.put("/foryou/2", "StoreCategoryTabsFragment");
            for (Map.Entry<String, String> route : routes.entrySet()) {
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("famm://launch" + route.getKey()));
                // Resolving through the package manager checks the manifest's intent filter, not
                // just the class the test builds next.
                assertEquals(ContentPathActivity.class.getName(),
                        app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
                Activity path = Robolectric.buildActivity(ContentPathActivity.class, link).setup().get();
                // Waits up to 5000 ms for ContentPathActivity to start its next screen; a null
                // result fails with the route as the message.
                Intent next = Screens.nextStarted(path, 5000);
                assertNotNull(route.getKey(), next);
                FragmentActivity home = (FragmentActivity) Screens.open(next);
                assertEquals(route.getKey(), route.getValue(), shownTab(home, route.getValue()));
            }
        } finally {
            server.stop();
        }
    }
}
