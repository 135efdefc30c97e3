/*
 * Sets up a partner on the stub server, logs the app out, and follows the invited path. The
 * welcome screen's invited button opens the pairing guide. A view intent with the partner's user
 * code is then resolved against the manifest and opened. The two services the app starts are run
 * in order by run, which checks each one's type before calling its onHandleIntent. The test ends
 * by comparing the two users' family ids and following splash to home.
 */
package com.sylavo.tfam.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.entrance.activity.EntranceHowToPairingActivity;
import com.sylavo.tfam.entrance.activity.EntrancePartnerLinkPairingActivity;
import com.sylavo.tfam.entrance.activity.EntranceWelcomeActivity;
import com.sylavo.tfam.entrance.service.DummyUserCreateService;
import com.sylavo.tfam.entrance.service.LinkPairingExecuteService;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.cloud.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/**
 * Job 3: an invited user opens the pairing guide from the welcome screen, then the partner's link:
 * a dummy user is made, joins the partner's family by the link's user code, and the app restarts
 * into home.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    @Test
    public void partnerLinkJoinsTheFamily() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FammServer server = TestServer.start(app);
        try {
            int partner = TestServer.signIn(app, server);
            // The link carries the partner's user code, read from the server's user row.
            Object code = server.store.get("users", partner).get("user_code");
            AppSession.getInstance().logout(app);

            // The controller is kept so the welcome screen can be paused and stopped later, as a
            // screen is once another opens over it.
            ActivityController<EntranceWelcomeActivity> welcomeScreen =
                    Robolectric.buildActivity(EntranceWelcomeActivity.class, EntranceWelcomeActivity.newIntent(app)).setup();
            Activity welcome = welcomeScreen.get();
            welcome.findViewById(R.id.invited_button).performClick();
            Activity guide = Screens.open(Screens.nextStarted(welcome, 5000));
            assertEquals(EntranceHowToPairingActivity.class, guide.getClass());
            String page = Shadows.shadowOf((WebView) guide.findViewById(R.id.webView)).getLastLoadedUrl();
            // The guide loads a web page, and its URL doubles as the failure message.
            assertTrue(page, page.endsWith("/marketing_campaign/649"));
            welcomeScreen.pause().stop(); // under the guide

            // The partner's link, as the system resolves it from the manifest.
            Intent pairing = new Intent(Intent.ACTION_VIEW, Uri.parse("famm://pairing?user_code=" + code));
            // Resolving through the package manager checks that the manifest's intent filter sends
            // this link to EntrancePartnerLinkPairingActivity, not merely that the class exists.
            ActivityInfo target = app.getPackageManager().resolveActivity(pairing, 0).activityInfo;
            assertEquals(EntrancePartnerLinkPairingActivity.class.getName(), target.name);
            // The explicit class name, taken from the resolved info, opens the link screen
            // directly with the same link data.
            Activity link = Screens.open(pairing.setClassName(target.packageName, target.name));
            // Order matters: the dummy user is created first, then the pairing service joins it to
            // the partner's family. Each call takes the next started service and fails if its type
            // differs.
            run(DummyUserCreateService.class);
            run(LinkPairingExecuteService.class);
            // The join went through (code 5), and the toast says so.
            assertEquals("You joined your partner's family.", ShadowToast.getTextOfLatestToast());
            int joined = AppSession.getInstance().getUserId(app);
            // The new session user and the partner now share one family id on the server.
            assertEquals(server.store.get("users", partner).get("family_id"), server.store.get("users", joined).get("family_id"));
            // After the join, the link screen starts splash, and splash in turn starts home.
            Activity splash = Screens.open(Screens.nextStarted(link, 5000));
            assertEquals(HomeActivity.class.getName(), Screens.nextStarted(splash, 20000).getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /** Runs the service the app started last, as the system would, and delivers its broadcast. */
    private static void run(Class<? extends IntentService> type) {
        // Takes the next recorded started service and checks that it is of the expected type
        // before running it.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        IntentService service = Robolectric.buildIntentService(type, intent).create().get();
        // onHandleIntent is protected on IntentService, so it is called through ReflectionHelpers
        // with the captured intent.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        // Idles the main looper so that whatever the service posted to the main thread, such as
        // its broadcast, is delivered before the next step.
        ShadowLooper.idleMainLooper();
    }
}
