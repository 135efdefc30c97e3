/*
 * Drives sign-up to the family step against a stub server, then presses back and checks three
 * things: the screen stays open while a delete request goes to DummyUserDeleteService, running
 * that service removes the only user row and clears the stored delete token, and SplashActivity is
 * started next. The server is stopped in a finally block, so a failed assertion does not leave it
 * running.
 */
package com.sylavo.tfam.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.entrance.service.DummyUserDeleteService;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.network.AppPreferences;
import stubserver.FammServer;

/** Leaving the family step of sign-up deletes the dummy user on the server and signs the app out. */
@RunWith(RobolectricTestRunner.class)
public class DummyUserDeleteTest {

    @Test
    public void backFromTheFamilyStepDeletesTheDummyUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            Activity family = SignUpTest.openFamilyStep(app);
            // Waits up to 200 rounds of 20 ms, about 4 s, for the activity's private
            // isDummyAccount flag. Each round idles the main looper so results from background
            // work are delivered. If the flag never turns true, the loop still ends and the
            // assertions below decide.
            for (int i = 0; i < 200 && !(boolean) ReflectionHelpers.getField(family, "isDummyAccount"); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            // Exactly one user row exists before back: the dummy user that openFamilyStep made.
            assertEquals(1, server.store.all("users").size());

            family.onBackPressed();
            // The screen must still be open right after back, because the delete's answer comes
            // later from a service.
            assertFalse("the family step closed before its delete answered", family.isFinishing());
            Intent delete = Shadows.shadowOf(app).getNextStartedService();
            assertEquals(DummyUserDeleteService.class.getName(), delete.getComponent().getClassName());
            // Robolectric only records started services, so the test builds DummyUserDeleteService
            // itself and runs handleIntent with the captured intent.
            Robolectric.buildIntentService(DummyUserDeleteService.class, delete).create().handleIntent();
            assertTrue(server.store.all("users").isEmpty());
            // Once the delete is done, the stored delete token reads null.
            assertNull(AppPreferences.getDeleteToken(app));
            // Then the app starts again.
            assertEquals(SplashActivity.class.getName(), Screens.nextStarted(family, 5000).getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
