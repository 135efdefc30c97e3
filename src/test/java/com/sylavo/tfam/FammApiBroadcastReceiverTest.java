package com.sylavo.tfam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.network.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import stubserver.FammServer;

/**
 * The API's broadcasts: an interruption puts InterruptUxActivity, with the server's texts, over the
 * current screen, and not over itself; an invalid family starts the family data clearing; a forced
 * logout signs out and restarts at SplashActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class FammApiBroadcastReceiverTest {

    @Test
    public void eachActionDoesItsWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            FammApiBroadcastReceiver receiver = new FammApiBroadcastReceiver();
            Screens.open(WebViewActivity.Companion.createUrlIntent(app, "https://www.photoapp.example/help"));

            receiver.onReceive(app, FammApiBroadcastReceiver.createInterruptIntentWithText(app, "Maintenance", "Back at 10:00"));
            Intent interrupt = shadowApp.getNextStartedActivity();
            assertEquals(InterruptUxActivity.class.getName(), interrupt.getComponent().getClassName());
            Activity shown = Screens.open(interrupt);
            assertEquals("Maintenance", Screens.texts(shown).get(0));
            receiver.onReceive(app, FammApiBroadcastReceiver.createInterruptIntent(app));
            assertNull(shadowApp.getNextStartedActivity());

            receiver.onReceive(app, FammApiBroadcastReceiver.createInvalidFamilyIntent(app));
            assertEquals(ClearFamilyDataService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

            receiver.onReceive(app, FammApiBroadcastReceiver.createLogoutKindredIntent(app));
            assertFalse(Logger.hasValidSession(app));
            assertEquals(SplashActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
