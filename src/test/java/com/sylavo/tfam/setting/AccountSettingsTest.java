/*
 * Runs account settings screens against the test server: changing the mail address, logging out
 * through the Others menu, filling in login info for an account without mail (also after a
 * rotation), and deleting the account from Help. Each test starts its own server and signs in, and
 * stops the server in finally. Server effects are checked by reading the server's store directly.
 * The before-method clears cached family info first, so state from one test cannot leak into the
 * next. Asynchronous steps are awaited by polling the main looper with a bounded number of rounds.
 */
package com.sylavo.tfam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.ContentPathActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.SplashActivity;

import com.sylavo.tfam.entrance.activity.EntranceWelcomeActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.cloud.AppSession;
import app.cloud.FamilyManager;
import app.screens.WebUrlProvider;
import app.ui.binding.InputFormBinding3;
import app.ui.binding.ScrollFormBinding3;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/**
 * Account settings (their fields span the form): a new mail address is stored on the server;
 * logging out (Others > Login information) ends the session and opens the welcome screen, where
 * the app started again from the launcher begins too; an account without mail stays on the
 * login info screen and gets a mail address and password (a short password is refused first, one
 * of 6 characters is taken); Help shows the app's version, and its account deletion page, once the
 * server has deleted the account, signs the app out and restarts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Before
    public void newProcess() {
        // Each test starts with no family info cached, as a new process would.
        FamilyManager.getInstance().clear();
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp") // the others list shows its last row, Login information
    public void mailIsChangedThenTheUserLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            // An email and dummy false make this user an account that already has mail, which the
            // change-mail and logout flow works on.
            server.store.update("users", userId, Map.of("email", "mika@example.com", "dummy", false));
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            ChangeEmailActivity mail = Robolectric.buildActivity(ChangeEmailActivity.class,
                    ChangeEmailActivity.Companion.createIntent(app, "mika@example.com")).setup().get();
            InputFormBinding3 binding = ReflectionHelpers.getField(mail, "binding");
            // The field must span the full width of the form.
            assertEquals(binding.getRoot().getWidth(), binding.editText.getWidth());
            assertEquals(app.getString(R.string.entrance_email), String.valueOf(binding.inputLayout.getHint()));
            binding.editText.setText("mika@example.org");
            binding.button.performClick();
            // The same bounded polling as waitFor, stopping as soon as the screen finishes after
            // the server reply.
            for (int i = 0; i < 250 && !mail.isFinishing(); i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue(mail.isFinishing());
            // The server's record, not just the screen, must hold the new address.
            assertEquals("mika@example.org", server.store.get("users", userId).get("email"));

            // The token is taken before logging out, so a changed token afterwards shows the
            // session really ended on the server.
            String token = String.valueOf(server.store.get("users", userId).get("token"));
            // Others > Login information > OK: the logout screen.
            Activity path = Robolectric.buildActivity(ContentPathActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("famm://launch/others"))).setup().get();
            Activity home = Screens.open(Screens.nextStarted(path, 5000));
            OthersMenuTest.row(home.getWindow().getDecorView(), "Others").performClick();
            // The login information row only appears after the Others row is clicked, so the test
            // waits for it before tapping.
            waitFor(() -> OthersMenuTest.row(home.getWindow().getDecorView(), app.getString(R.string.home_group_item_login_title)) != null);
            Screens.tap(OthersMenuTest.row(home.getWindow().getDecorView(), app.getString(R.string.home_group_item_login_title)));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Activity logout = Screens.open(Screens.nextStarted(home, 5000));
            assertEquals(LogoutActivity.class, logout.getClass());
            Intent welcome = Screens.nextStarted(logout, 5000);
            assertNotNull(Screens.texts(logout).toString(), welcome);
            assertEquals(EntranceWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
            assertTrue(!token.equals(server.store.get("users", userId).get("token")));
            // The app started again from the launcher begins at the welcome screen.
            Activity splash = Robolectric.buildActivity(SplashActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
            Intent again = Screens.nextStarted(splash, 20000);
            assertNotNull("toast: " + ShadowToast.getTextOfLatestToast(), again);
            assertEquals(EntranceWelcomeActivity.class.getName(), again.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /**
     * Polls up to 250 rounds of 20 ms looper idling plus a 20 ms sleep and returns quietly on
     * timeout, so an assertion must follow each call.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void accountWithoutMailGetsItsLoginInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            UpdateLoginInfoActivity screen = Robolectric.buildActivity(UpdateLoginInfoActivity.class,
                    UpdateLoginInfoActivity.createIntent(app)).setup().get();
            // The form binding lives in the fragment in the container, under the field name
            // bindingValue.
            ScrollFormBinding3 form = ReflectionHelpers.getField(screen.getSupportFragmentManager().findFragmentById(R.id.container), "bindingValue");
            // An account without mail stays on this screen: nothing has been started.
            assertNull(Shadows.shadowOf(screen).peekNextStartedActivity());
            assertEquals(form.getRoot().getWidth(), form.emailEditText.getWidth());
            assertEquals(form.getRoot().getWidth(), form.passwordEditText.getWidth());
            // The fields say what they take; the other accounts come below the saved email and password.
            assertEquals(app.getString(R.string.entrance_email), String.valueOf(form.emailLayout.getHint()));
            assertEquals(app.getString(R.string.entrance_password), String.valueOf(form.passwordLayout.getHint()));
            java.util.List<String> texts = Screens.texts(screen);
            int save = texts.indexOf(app.getString(R.string.ui_button_save_button)), other = texts.indexOf(app.getString(R.string.login_info_sso_section));
            // indexOf returns -1 when a text is missing. The save >= 0 check and the strict
            // ordering therefore also fail when any of the three texts is absent. The order is
            // save, then the SSO section, then the Google login.
            assertTrue(texts.toString(), save >= 0 && save < other && other < texts.indexOf(app.getString(R.string.entrance_login_google)));
            form.emailEditText.setText("mika@example.com");
            form.passwordEditText.setText("abc");
            form.submitButton.performClick();
            // A 3-character password is refused with an error on its field, before anything is
            // sent.
            assertNotNull(form.passwordLayout.getError());

            form.passwordEditText.setText("secret");
            // Changing the text clears the error, and a 6-character password is accepted.
            assertNull(form.passwordLayout.getError());
            form.submitButton.performClick();
            waitFor(screen::isFinishing);
            assertTrue(screen.isFinishing());
            assertEquals("mika@example.com", server.store.get("users", userId).get("email"));
            // Once login info is set, the server no longer marks the user as dummy.
            assertEquals(false, server.store.get("users", userId).get("dummy"));
        } finally {
            server.stop();
        }
    }

    /** Sent by the start screen, the login info screen still restarts the app when done after the phone is turned. */
    @Test
    public void turnedLoginInfoScreenStillRestartsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            // recreate() destroys and rebuilds the activity as a rotation would. The screen must
            // still start SplashActivity once it finishes.
            UpdateLoginInfoActivity screen = Robolectric.buildActivity(UpdateLoginInfoActivity.class,
                    UpdateLoginInfoActivity.createIntentWithBehavior(app, 1)).setup().recreate().get();
            ScrollFormBinding3 form = ReflectionHelpers.getField(screen.getSupportFragmentManager().findFragmentById(R.id.container), "bindingValue");
            form.emailEditText.setText("mika@example.com");
            form.passwordEditText.setText("secret");
            form.submitButton.performClick();
            waitFor(screen::isFinishing);
            assertEquals(SplashActivity.class.getName(), Screens.nextStarted(screen, 5000).getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void helpsAccountDeletionSignsOutAndRestarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Activity help = Screens.open(HelpActivity.createIntent(app));
            // The version text shows the app's version name.
            assertEquals("1.0", ((TextView) help.findViewById(R.id.txt_version_number)).getText().toString());
            ListView list = help.findViewById(android.R.id.list);
            int row = -1;
            // Looks for the delete-account row by title. The last match wins, and row stays -1 if
            // there is none.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.text_title);
                if (title != null && app.getString(R.string.general_delete_account).contentEquals(title.getText())) row = i;
            }
            list.performItemClick(null, row, row);
            Activity leave = Screens.open(Shadows.shadowOf(help).getNextStartedActivity());
            WebView page = leave.findViewById(R.id.webview_leave);
            // The leave page first loads leave_confirm under the app's base URL.
            assertEquals(WebUrlProvider.getBaseUrl(app) + "/help/leave_confirm", Shadows.shadowOf(page).getLastLoadedUrl());

            // Reporting that the /ext/help/leave page has finished stands for the server
            // completing the deletion. The screen then sets isLeaved and the session ends.
            Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, WebUrlProvider.getBaseUrl(app) + "/ext/help/leave");
            waitFor(() -> ReflectionHelpers.<Boolean>getField(leave, "isLeaved"));
            assertTrue(!AppSession.Companion.getInstance().isLoggedIn(app));
            // Back brings up a dialog, and confirming it starts the splash screen to restart the
            // app.
            leave.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(SplashActivity.class.getName(), Shadows.shadowOf(leave).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
