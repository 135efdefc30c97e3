package com.sylavo.tfam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.sylavo.tfam.entrance.activity.EntranceWelcomeActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.ui.binding.InputFormBinding3;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/** Account settings: a new mail address is stored on the server; logging out ends the session and opens the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Test
    public void mailIsChangedThenTheUserLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            server.store.update("users", userId, Map.of("email", "mika@example.com"));
            ChangeEmailActivity mail = Robolectric.buildActivity(ChangeEmailActivity.class,
                    ChangeEmailActivity.Companion.createIntent(app, "mika@example.com")).setup().get();
            InputFormBinding3 binding = ReflectionHelpers.getField(mail, "binding");
            binding.editText.setText("mika@example.org");
            binding.button.performClick();
            for (int i = 0; i < 250 && !mail.isFinishing(); i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue(mail.isFinishing());
            assertEquals("mika@example.org", server.store.get("users", userId).get("email"));

            String token = String.valueOf(server.store.get("users", userId).get("token"));
            LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, LogoutActivity.Launcher.createIntent(app)).setup().get();
            Intent welcome = Screens.nextStarted(logout, 5000);
            assertNotNull(Screens.texts(logout).toString(), welcome);
            assertEquals(EntranceWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
            assertTrue(!token.equals(server.store.get("users", userId).get("token")));
        } finally {
            server.stop();
        }
    }
}
