/*
 * One Robolectric test inserts a popups row into a stub server, opens home through the splash
 * screen, and expects home to start RemoteRichPopupActivity within 20000 ms. Once opened, the
 * popup must show the row's contents text, message and button text. Its button must start a launch
 * link that resolves to ContentPathActivity with path /others, and must finish the popup. After a
 * canceled result is handed back and the user switches to another tab and back to album, home must
 * start nothing within 500 ms.
 */
package com.sylavo.tfam.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sylavo.tfam.ContentPathActivity;
import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.FammServer;

/** Home shows the server's rich popup once; its button opens the popup's link in the app. */
@RunWith(RobolectricTestRunner.class)
public class RemoteRichPopupTest {

    @Test
    public void homeShowsTheServersPopupOnceAndItsButtonOpensItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            // The contents text, message and button text in this row are the three strings looked
            // for on the popup below.
            server.store.insert("popups", new LinkedHashMap<>(Map.of("code", "spring", "banner_url", "",
                    "contents", Map.of("type", 1, "text", "Spring prints"), "message", "Ten percent off this week",
                    "buttons", List.of(Map.of("text", "See the offer", "content_path", "/others")))));
            Activity splash = Screens.open(SplashActivity.createIntent(app));
            Activity home = Screens.open(Screens.nextStarted(splash, 20000));
            assertEquals(HomeActivity.class, home.getClass());

            Intent shown = Screens.nextStarted(home, 20000);
            assertEquals(RemoteRichPopupActivity.class.getName(), shown.getComponent().getClassName());
            Activity popup = Screens.open(shown);
            // containsAll ignores order and any other texts on the screen.
            assertTrue(Screens.texts(popup).containsAll(List.of("Spring prints", "Ten percent off this week", "See the offer")));

            popup.findViewById(R.id.popup_button).performClick();
            // The popup's own shadow records the intent its button started.
            Intent link = Shadows.shadowOf(popup).getNextStartedActivity();
            assertEquals(ContentPathActivity.class.getName(),
                    app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
            assertEquals("/others", link.getData().getPath());
            assertTrue(popup.isFinishing());

            // Closed, then back on the album tab: the same popup is not shown again.
            Shadows.shadowOf(home).receiveResult(shown, Activity.RESULT_CANCELED, null);
            home.findViewById(R.id.tab_others).performClick();
            home.findViewById(R.id.tab_album).performClick();
            // Idling runs whatever the tab switches posted before the 500 ms wait for another
            // start.
            ShadowLooper.idleMainLooper();
            assertNull(Screens.nextStarted(home, 500));
        } finally {
            server.stop();
        }
    }
}
