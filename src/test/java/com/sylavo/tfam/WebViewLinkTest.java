package com.sylavo.tfam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavo.tfam.setting.HelpActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.screens.WebUrlProvider;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.FammServer;

/**
 * A web page on a host the app doesn't trust (here the server stand-in's): the help screen's Help
 * opens it in WebViewActivity, which hands it to OpenExternalBrowserActivity, which hands the URL
 * to the browser (no browser with Custom Tabs on this device); an app link to /external_browser/
 * reaches the same screen through the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewLinkTest {

    /** Taps the row of the list that shows the text. */
    static void tapRow(Activity activity, String text) {
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.text_title);
            if (title != null && text.contentEquals(title.getText())) {
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + Screens.texts(activity));
    }

    @Test
    public void helpPageIsHandedToTheBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Activity help = Robolectric.buildActivity(HelpActivity.class, HelpActivity.createIntent(app)).setup().get();
            tapRow(help, app.getString(R.string.general_help));
            Activity web = Screens.open(Shadows.shadowOf(help).getNextStartedActivity());
            assertEquals(WebViewActivity.class, web.getClass());
            Activity external = Screens.open(Shadows.shadowOf(web).getNextStartedActivity());
            assertEquals(OpenExternalBrowserActivity.class, external.getClass());
            Intent browser = Screens.nextStarted(external, 5000);
            assertNotNull(browser);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(WebUrlProvider.getBaseUrl(app) + "/help", browser.getDataString());
        } finally {
            server.stop();
        }
    }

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
