/*
 * One Robolectric test stores two force_appeals rows in a stub server, marks the app as launched
 * before, and starts home through HomeAlertTest.startHome. Home must open WebViewActivity with the
 * url of the row whose reg_date is larger. A second home start must start nothing within 2000 ms.
 */
package com.sylavo.tfam.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.sylavo.tfam.WebViewActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

import app.network.FirstLaunch;
import stubserver.FammServer;

/** On a later launch, home opens the server's latest force appeal page in the web view, and only once. */
@RunWith(RobolectricTestRunner.class)
public class ForceAppealTest {

    @Test
    public void homeOpensTheServersForceAppealPageOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Notification permission is granted before home starts, as in the other home tests.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            FirstLaunch.helper.init(app, false); // the app was launched before
            server.store.insert("force_appeals", Map.of("url", "https://photos.example/old", "reg_date", 1700000000L));
            // This row has the larger reg_date of the two, and its url is the one expected in
            // load_url.
            server.store.insert("force_appeals", Map.of("url", "https://photos.example/spring", "reg_date", 1700086400L));
            Intent web = Screens.nextStarted(HomeAlertTest.startHome(app), 5000);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://photos.example/spring", web.getStringExtra("load_url"));
            // A null from nextStarted after 2000 ms shows that the appeal already opened is not
            // opened again.
            assertNull(Screens.nextStarted(HomeAlertTest.startHome(app), 2000));
        } finally {
            server.stop();
        }
    }
}
