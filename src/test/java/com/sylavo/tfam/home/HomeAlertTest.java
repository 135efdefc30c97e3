/*
 * One Robolectric test runs three home starts against a stub server, each through startHome. The
 * first two starts each insert an alerts row, then wait through nextDialog for a new AlertDialog
 * and read its title and message with texts. The positive button must open the web view for type 2
 * and the content path link for type 5. The third start inserts a popup instead and expects the
 * rich popup activity, with only two alert dialogs shown across the whole test.
 */
package com.sylavo.tfam.home;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.ContentPathActivity;
import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.WebViewActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.FammServer;

/** Home shows the server's newest alert once; its OK button acts on the alert's type. */
@RunWith(RobolectricTestRunner.class)
public class HomeAlertTest {

    @Test
    public void homeShowsTheServersAlertOnceAndItsButtonActsOnItsType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            // Type 2 opens the alert's url in the app's web view.
            server.store.insert("alerts", new LinkedHashMap<>(Map.of("title", "Maintenance",
                    "msg", "Uploads pause tonight", "code", "m1", "url", "https://photos.example/news", "type", 2)));
            Activity home = startHome(app);
            // A null previous dialog lets any shown alert dialog count.
            AlertDialog alert = nextDialog(null);
            assertEquals(List.of("Maintenance", "Uploads pause tonight"), texts(alert));
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The intent started by the button is expected within 2000 ms of the click.
            Intent web = Screens.nextStarted(home, 2000);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://photos.example/news", web.getStringExtra("load_url"));

            // Type 5 opens the alert's path through the app's launch link.
            server.store.insert("alerts", new LinkedHashMap<>(Map.of("title", "New frames",
                    "msg", "See the others tab", "code", "m2", "url", "/others", "type", 5)));
            home = startHome(app);
            // getShownDialogs still lists the first alert, so passing it as previous makes only a
            // dialog other than that one count.
            AlertDialog second = nextDialog(alert);
            assertEquals(List.of("New frames", "See the others tab"), texts(second));
            second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent link = Screens.nextStarted(home, 2000);
            assertEquals(ContentPathActivity.class.getName(),
                    app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
            assertEquals("/others", link.getData().getPath());

            // The read alert is not shown again: the next home start goes on to the server's popup.
            server.store.insert("popups", new LinkedHashMap<>(Map.of("code", "spring", "banner_url", "",
                    "contents", Map.of("type", 1, "text", "Spring prints"), "message", "Ten percent off",
                    "buttons", List.of(Map.of("text", "See", "content_path", "/others")))));
            home = startHome(app);
            assertEquals(RemoteRichPopupActivity.class.getName(),
                    Screens.nextStarted(home, 20000).getComponent().getClassName());
            // Two alert dialogs in all means each of the first two starts showed one and the third
            // start showed none, so neither read alert came back.
            assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(AlertDialog.class::isInstance).count());
        } finally {
            server.stop();
        }
    }

    /**
     * Opens the splash screen, then opens whatever it starts within 20000 ms; that activity must
     * be HomeActivity. ForceAppealTest reuses this helper.
     */
    static Activity startHome(Application app) throws Exception {
        Activity splash = Screens.open(SplashActivity.createIntent(app));
        Activity home = Screens.open(Screens.nextStarted(splash, 20000));
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    /** Runs the main looper until an alert dialog other than the previous one has shown (loading dialogs aside). */
    private static AlertDialog nextDialog(Dialog previous) throws InterruptedException {
        // Up to 1000 rounds of idling the main looper and sleeping 20 ms; null after that means no
        // new alert dialog showed.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Dialogs that are not AlertDialogs, or that are no longer showing, are passed
                // over; the first match in shown order wins.
                if (dialog instanceof AlertDialog && dialog != previous && dialog.isShowing()) return (AlertDialog) dialog;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static List<String> texts(AlertDialog dialog) {
        // The title is read from the appcompat alertTitle view and the message from
        // android.R.id.message, in that order.
        return List.of(((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
