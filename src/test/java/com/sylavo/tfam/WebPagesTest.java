/*
 * Opens WebViewActivity pages against a test server and checks where each URL goes. Links are fed
 * straight to the page's WebViewClient through shouldOverrideUrlLoading with a hand-built
 * WebResourceRequest, and the intent the link starts is read from the shadow activity. A true
 * result means the app handled the link; false means the web view loads it itself. Resolving
 * started intents through the package manager checks the manifest's routes. Screens that are
 * opened are then checked for the URL their web view last loaded.
 */
package com.sylavo.tfam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.FammServer;

/**
 * Job 5: the app's web pages. A page off the trusted hosts (the server stand-in's help)
 * opens outside the app, where no Custom Tabs browser hands it to a plain view; a trusted page
 * loads in WebViewActivity, keeps its own links, and hands app links to ContentPathActivity (a
 * /browser/ link to another WebViewActivity, which loads the page it carries) and the leave link
 * to LeaveActivity's leave page (leaving itself: AccountSettingsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void pagesOpenWhereTheirLinksBelong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            // The help page is on the server's host, which this activity does not show itself: it
            // starts OpenExternalBrowserActivity and finishes.
            Activity help = Screens.open(WebViewActivity.Companion.createHelpIntent(app));
            Intent outside = Shadows.shadowOf(help).getNextStartedActivity();
            assertEquals(OpenExternalBrowserActivity.class.getName(), outside.getComponent().getClassName());
            assertTrue(help.isFinishing());
            Activity browser = Screens.open(outside);
            Intent view = Shadows.shadowOf(browser).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The port ties the viewed URL to the running server's base URL.
            assertEquals(Uri.parse(server.baseUrl()).getPort(), view.getData().getPort());
            assertTrue(view.getDataString(), view.getDataString().endsWith("/help"));

            String page = "https://www.photoapp.example/help";
            Activity inApp = Screens.open(WebViewActivity.Companion.createUrlIntent(app, page));
            WebView web = inApp.findViewById(R.id.web_view);
            assertEquals(page, Shadows.shadowOf(web).getLastLoadedUrl());
            WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
            // false lets the web view load the page itself, as it must for links on the page's own
            // site.
            assertFalse(client.shouldOverrideUrlLoading(web, request(page + "/faq")));
            // true means the client took the app link and started an intent, which is read next.
            assertTrue(client.shouldOverrideUrlLoading(web, request("famm://launch/feed")));
            Intent link = Shadows.shadowOf(inApp).getNextStartedActivity();
            assertEquals(ContentPathActivity.class.getName(),
                    app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
            // Its app link to /browser/ opens the page the link carries in another web view.
            assertTrue(client.shouldOverrideUrlLoading(web, request("famm://launch/browser/" + Uri.encode(page + "/faq"))));
            Intent browse = Shadows.shadowOf(inApp).getNextStartedActivity();
            ActivityInfo target = app.getPackageManager().resolveActivity(browse, 0).activityInfo;
            assertEquals(WebViewActivity.class.getName(), target.name);
            // Setting the resolved class turns the implicit intent into an explicit one, so
            // Screens.open starts exactly that activity.
            WebView linked = Screens.open(browse.setClassName(target.packageName, target.name)).findViewById(R.id.web_view);
            assertEquals(page + "/faq", Shadows.shadowOf(linked).getLastLoadedUrl());
            // The leave link is not loaded in place; it starts LeaveActivity, which is opened
            // next.
            assertTrue(client.shouldOverrideUrlLoading(web, request("https://www.photoapp.example/ext/help/leave")));

            LeaveActivity leave = (LeaveActivity) Screens.open(Shadows.shadowOf(inApp).getNextStartedActivity());
            WebView leaveWeb = leave.findViewById(R.id.webview_leave);
            String confirm = Shadows.shadowOf(leaveWeb).getLastLoadedUrl();
            // The leave screen's web view must end on the leave_confirm page of the same help
            // path.
            assertTrue(confirm, confirm.endsWith("/help/leave_confirm"));
        } finally {
            server.stop();
        }
    }

    /** A mail link on a device without a mail app leaves the user on the page instead of crashing. */
    @Test
    public void mailLinkWithoutMailAppStaysOnThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Activity inApp = Screens.open(WebViewActivity.Companion.createUrlIntent(app, "https://www.photoapp.example/help"));
            WebView web = inApp.findViewById(R.id.web_view);
            WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
            // checkActivities(true) makes a start with no matching activity throw, as on a device
            // without a mail app; the client must still return true and leave the page open.
            Shadows.shadowOf(app).checkActivities(true);
            assertTrue(client.shouldOverrideUrlLoading(web, request("mailto:help@photoapp.example")));
            assertFalse(inApp.isFinishing());
        } finally {
            server.stop();
        }
    }

    /** A store link opens the store at the package its id names. */
    @Test
    public void storeLinkOpensTheStoreAtItsPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Activity inApp = Screens.open(WebViewActivity.Companion.createUrlIntent(app, "https://www.photoapp.example/help"));
            WebView web = inApp.findViewById(R.id.web_view);
            WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
            // A store web link is rewritten to the market: scheme with the same id query.
            assertTrue(client.shouldOverrideUrlLoading(web, request("https://play.google.com/store/apps/details?id=com.example.photos")));
            assertEquals("market://details?id=com.example.photos", Shadows.shadowOf(inApp).getNextStartedActivity().getDataString());
        } finally {
            server.stop();
        }
    }

    /**
     * A main-frame GET with a user gesture and no headers; only getUrl varies, so the calls in
     * these tests differ by URL alone.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
