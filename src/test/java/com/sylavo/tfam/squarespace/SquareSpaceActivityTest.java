/*
 * Drives the studio web screen with Robolectric's ShadowWebView, which records loaded URLs instead
 * of rendering pages. The tests wait for an expected URL to be the last one loaded. Where the
 * screen reacts to a page finishing, they call the client's onPageFinished by hand. They cover
 * filling the form from server data, the studio deep link leading to a page for the stored
 * location, and the error dialog for a page address that holds a percent sign.
 */
package com.sylavo.tfam.squarespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.ui.binding.WebRefreshBinding;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/**
 * The studio web form: once loaded, it is filled with the user's mail address and oldest standard
 * address from the server; the studio link opens the studio page of where the device is.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareSpaceActivityTest {

    @Test
    public void studioFormIsFilledWithTheUsersData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            // The mail address set here is one of the values the injected script must contain.
            server.store.update("users", userId, Map.of("email", "mika@example.com", "dummy", false));
            // The address row holds the values the filled form must show; the new row's id becomes
            // known only after the insert, so address_id and the dates are set in a second update.
            long address = ((Number) server.store.insert("addresses", Map.of("family_id", server.store.get("users", userId).get("family_id"), "user_id", userId, "name", "Mika Lee",
                    "country_code", "US", "location_id", 2, "postal_code", "12345", "address_type", 1, "phone_number", "5550100",
                    "address1", "1 Main St", "address2", "Springfield")).get("id")).longValue();
            server.store.update("addresses", address, Map.of("address_id", address, "reg_date", 0, "update_date", 0));
            String form = "https://studio.example/form/";
            SquareSpaceActivity screen = Robolectric.buildActivity(SquareSpaceActivity.class,
                    SquareSpaceActivity.Launcher.createIntent(app, form)).setup().get();
            WebView web = ReflectionHelpers.<WebRefreshBinding>getField(screen, "binding").webView;
            ShadowWebView shadow = Shadows.shadowOf(web);
            // Waits, up to 250 rounds, until the form URL is the last one loaded.
            for (int i = 0; i < 250 && !form.equals(shadow.getLastLoadedUrl()); i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // The shadow never finishes a page on its own, so the callback is called by hand; the
            // screen answers by loading a javascript: URL whose script carries the user's data.
            shadow.getWebViewClient().onPageFinished(web, form);
            String script = shadow.getLastLoadedUrl();
            assertTrue(script, script.startsWith("javascript:") && script.contains("mika@example.com")
                    && script.contains("1 Main St") && script.contains("5550100"));
        } finally {
            server.stop();
        }
    }

    /** The studio link, as the manifest resolves it, opens the studio page of where the device is. */
    @Test
    public void studioLinkOpensTheStudioOfWhereTheDeviceIs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            // The location row supplies the country and region that the screen sends as
            // request_country and request_region.
            server.store.insert("location", Map.of("country", "JP", "region", "Tokyo"));
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.application_scheme) + "://launch/studio"));
            // Resolving through the package manager checks that the manifest maps the link to
            // SquareSpaceActivity before the screen is opened with that component.
            ActivityInfo target = app.getPackageManager().resolveActivity(link, 0).activityInfo;
            assertEquals(SquareSpaceActivity.class.getName(), target.name);
            Activity screen = Screens.open(link.setClassName(target.packageName, target.name));
            ShadowWebView shadow = Shadows.shadowOf(ReflectionHelpers.<WebRefreshBinding>getField(screen, "binding").webView);
            // With JP and Tokyo in the store, the expected URL ends in
            // ext/studio?request_country=JP&request_region=Tokyo.
            String studio = server.baseUrl() + "ext/studio?request_country=JP&request_region=Tokyo";
            for (int i = 0; i < 250 && !studio.equals(shadow.getLastLoadedUrl()); i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertEquals(studio, shadow.getLastLoadedUrl());
            // The title comes from studio_title, so the check fails if the screen keeps a title
            // from another path.
            assertEquals(app.getString(R.string.studio_title), screen.getTitle().toString());
        } finally {
            server.stop();
        }
    }

    /** A squarespace link to a page whose address holds a percent sign shows the error message. */
    @Test
    public void pageAddressWithAPercentSignShowsTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            // Uri.encode escapes the whole page address, so the link's last segment is
            // https%3A%2F%2Fstudio.example%2F50%25-off, which decodes back to an address that
            // still holds its percent sign.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.application_scheme)
                    + "://launch/squarespace/" + Uri.encode("https://studio.example/50%-off")));
            Robolectric.buildActivity(SquareSpaceActivity.class, link).setup();
            // Polls until any dialog appears, up to 250 rounds of 20 ms looper time plus a 20 ms
            // sleep.
            for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == null; i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog is identified by its message text, read from the standard
            // android.R.id.message view.
            assertEquals(app.getString(R.string.error_occurred),
                    ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
