package com.sylavo.tfam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.FammServer;

/**
 * An app link to /external_browser/ reaches OpenExternalBrowserActivity through the manifest, which
 * hands the URL to the browser (no browser with Custom Tabs on this device).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewLinkTest {

    /** An app link to /external_browser/ opens its URL in the browser with the user's tracker token. */
    @Test
    public void externalBrowserLinkCarriesTheTrackerToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            server.store.insert("ads_trackers", new java.util.HashMap<>(Map.of("user_id", userId, "tracker_token", "abc123")));
            Intent link = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://photos.example/external_browser/" + Uri.encode("https://shop.example/sale")));
            assertEquals(OpenExternalBrowserActivity.class.getName(),
                    app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
            Activity external = Robolectric.buildActivity(OpenExternalBrowserActivity.class, link).setup().get();
            Intent browser = Screens.nextStarted(external, 5000);
            assertNotNull(browser);
            assertEquals("https://shop.example/sale?tt=abc123", browser.getDataString());
        } finally {
            server.stop();
        }
    }
}
