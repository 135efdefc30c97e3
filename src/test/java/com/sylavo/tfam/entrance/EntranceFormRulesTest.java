/*
 * Checks the login form and the children form against a stub server. loginWith fills both login
 * fields for each attempt and reads back one field's error. The children form gets a second row:
 * the first row keeps an empty nickname and the second gets an overlong one. The login part ends
 * by checking that no screen was started. The children part signs in first, submits, then waits
 * briefly and counts the server's kids rows.
 */
package com.sylavo.tfam.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.R;
import com.sylavo.tfam.entrance.activity.EntranceLoginActivity;
import com.sylavo.tfam.entrance.activity.EntranceRegisterChildrenActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubserver.FammServer;

/**
 * Input rules of the entrance forms: the login form checks the mail address first, then an empty
 * or short (under 6) password, and sends nothing while one fails; the children form checks every
 * child's nickname (required, at most 200 characters) and registers none while one fails.
 */
@RunWith(RobolectricTestRunner.class)
public class EntranceFormRulesTest {

    @Test
    public void invalidInputsShowTheirErrorsAndSendNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            Activity login = Screens.open(EntranceLoginActivity.getStartIntent(app));
            TextInputLayout email = login.findViewById(R.id.email_text_input_layout);
            TextInputLayout password = login.findViewById(R.id.password_text_input_layout);
            // A mail with nothing after the @ fails the format check before the password is looked
            // at, so the error lands on the mail field.
            assertEquals(app.getString(R.string.error_email_wrong_format), loginWith(login, "mio@", "secret1", email));
            // With a valid mail and an empty password, the error moves to the password field, and
            // the next line checks that the earlier mail error is gone.
            assertEquals(app.getString(R.string.error_password_empty), loginWith(login, "mio@example.com", "", password));
            assertNull(email.getError());
            // Five characters is one short of the minimum of six.
            assertEquals(app.getString(R.string.error_password_shortage), loginWith(login, "mio@example.com", "abcde", password));
            // None of the three failed attempts may have started another screen.
            assertNull(Shadows.shadowOf(login).getNextStartedActivity());

            // The children screen needs a signed-in user, which TestServer.signIn sets up on the
            // same server.
            TestServer.signIn(app, server);
            Activity children = Screens.open(EntranceRegisterChildrenActivity.Launcher.createIntent(app));
            // Adding a child makes a second row. Idling the looper lets the RecyclerView lay it
            // out, so getChildAt(1) exists.
            children.findViewById(R.id.addChildButton).performClick();
            ShadowLooper.idleMainLooper();
            // Row 0 keeps an empty nickname and row 1 gets 201 characters, one over the 200 limit,
            // so a single submit breaks both rules at once.
            RecyclerView list = children.findViewById(R.id.formRecyclerView);
            ((EditText) list.getChildAt(1).findViewById(R.id.nicknameEdit)).setText("M".repeat(201));
            children.findViewById(R.id.submitButton).performClick();
            assertEquals(app.getString(R.string.error_field_required), nicknameError(list, 0));
            assertEquals(app.getString(R.string.error_too_long), nicknameError(list, 1));
            // Sleeps and idles so that any request the submit might have sent has time to reach
            // the server before the kids rows are counted.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertEquals(0, server.store.all("kids").size());
        } finally {
            server.stop();
        }
    }

    /**
     * Fills both login fields, taps login and returns the error text of the given field.
     * String.valueOf turns a missing error into the text "null", so a wrong field shows up in the
     * assertion message.
     */
    private static String loginWith(Activity login, String mail, String pass, TextInputLayout field) {
        ((EditText) login.findViewById(R.id.email_edit_text)).setText(mail);
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(pass);
        login.findViewById(R.id.login_button).performClick();
        return String.valueOf(field.getError());
    }

    /**
     * Reads the nickname error of the laid-out child view at the given index. As in loginWith, no
     * error comes back as "null".
     */
    private static String nicknameError(RecyclerView list, int position) {
        return String.valueOf(((TextInputLayout) list.getChildAt(position).findViewById(R.id.nicknameLayout)).getError());
    }
}
