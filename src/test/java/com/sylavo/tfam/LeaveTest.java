package com.sylavo.tfam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.setting.HelpActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.network.Logger;
import app.screens.WebUrlProvider;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/**
 * Leaving: the help screen's delete-account row opens the leave page (whose links into the app go to
 * the deep link); once the page reaches the leave URL the session ends, and back shows the
 * confirmation whose Done restarts the app at the splash screen, which leads a signed-out user into
 * the entrance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class LeaveTest {

    @Test
    public void leavingEndsTheSessionAndRestartsAtTheEntrance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Activity help = Robolectric.buildActivity(HelpActivity.class, HelpActivity.createIntent(app)).setup().get();
            WebViewLinkTest.tapRow(help, app.getString(R.string.general_delete_account));
            Activity leave = Screens.open(Shadows.shadowOf(help).getNextStartedActivity());
            assertEquals(LeaveActivity.class, leave.getClass());
            WebView web = leave.findViewById(R.id.webview_leave);
            ShadowWebView page = Shadows.shadowOf(web);
            assertEquals(WebUrlProvider.getBaseUrl(app) + "/help/leave_confirm", page.getLastLoadedUrl());

            // A link of the page back into the app goes to the deep link.
            assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
                public Uri getUrl() { return Uri.parse("famm://launch/others"); }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return true; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return Map.of(); }
            }));
            Intent link = Shadows.shadowOf(leave).getNextStartedActivity();
            assertEquals(ContentPathActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

            page.getWebViewClient().onPageFinished(web, WebUrlProvider.getBaseUrl(app) + "/ext/help/leave");
            for (int i = 0; i < 250 && !ReflectionHelpers.<Boolean>getField(leave, "isLeaved"); i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertFalse(Logger.hasValidSession(app));
            leave.onBackPressed();
            AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNotNull(done);
            assertTrue(done.isShowing());
            done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            Intent splash = Shadows.shadowOf(leave).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
            Activity next = Screens.open(Screens.nextStarted(Screens.open(splash), 20000));
            assertEquals("com.sylavo.tfam.entrance.activity", next.getClass().getPackage().getName());
        } finally {
            server.stop();
        }
    }
}
