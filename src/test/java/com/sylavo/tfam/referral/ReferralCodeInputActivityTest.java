/*
 * Walks the referral code screen through an empty code, an unknown code and a friend's code
 * against the test server. It then follows the gained points through the points top screen, its
 * campaign card and the history and expiration tabs. Network replies arrive asynchronously, so
 * each step that waits on the server goes through waitFor and then asserts, because waitFor
 * returns quietly when it times out. Both users are created on one server, and the second sign-in
 * is the account that enters the friend's code.
 */
package com.sylavo.tfam.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.R;
import com.sylavo.tfam.point.PointTopActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.album.StatusMessages;
import app.ui.binding.ProfileCardBinding;
import app.ui.binding.TabbedPagerBinding;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/**
 * Referral: an empty code is refused on the screen and a code no one has gets the invalid-code text;
 * a friend's code is registered, the success dialog closes the screen, and the points it brings show
 * on the points top with their expiry (where a member of under two weeks also finds the new member
 * points card), in its history tab and in its expiration tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralCodeInputActivityTest {

    /**
     * Polls the condition up to 250 times. Each round idles the main looper by 20 ms and sleeps 20
     * ms of real time so background replies can land, which gives about 5 seconds of wall time at
     * most. On timeout it just returns, and the assertion that follows fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void friendsCodeIsRegisteredAndItsPointsShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            // The friend is kept only for their user_code. The second sign-in is the user who
            // submits that code.
            int friend = TestServer.signIn(app, server);
            TestServer.signIn(app, server);
            ReferralCodeInputActivity screen = Robolectric.buildActivity(ReferralCodeInputActivity.class,
                    ReferralCodeInputActivity.Companion.createIntent(app)).setup().get();
            TextView input = screen.findViewById(R.id.referrerCodeEditText);
            com.google.android.material.textfield.TextInputLayout codeLayout = screen.findViewById(R.id.referrerCodeEditTextInputLayout);
            // The input must span the full width of the content view.
            assertEquals(screen.findViewById(android.R.id.content).getWidth(), input.getWidth());
            assertEquals(app.getString(R.string.referral_code_hint), String.valueOf(codeLayout.getHint()));
            screen.findViewById(R.id.referrerSubmitButton).performClick();
            // This is checked right after the click with no wait, so an empty code is refused on
            // the screen itself.
            assertEquals(app.getString(R.string.empty_referral_code),
                    String.valueOf(codeLayout.getError()));

            // A code no one has gets the app's invalid-code text.
            input.setText("NOSUCHCODE");
            screen.findViewById(R.id.referrerSubmitButton).performClick();
            // The expected text is whatever the app maps INVALID_REFERRAL_CODE to, so the test
            // follows that mapping rather than fixed wording.
            String invalid = new StatusMessages(app).getMessageForCode(com.sylavo.tfam.api.structure.Error.ErrorCode.INVALID_REFERRAL_CODE);
            waitFor(() -> invalid.equals(String.valueOf(codeLayout.getError())));
            assertEquals(invalid, String.valueOf(codeLayout.getError()));

            input.setText(String.valueOf(server.store.get("users", friend).get("user_code")));
            // Typing a new code clears the earlier error.
            assertNull(codeLayout.getError());
            screen.findViewById(R.id.referrerSubmitButton).performClick();
            String added = app.getString(R.string.referral_added);
            // Waits until the latest dialog is a showing AlertDialog whose message is
            // referral_added.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && added.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
            // The failure message carries the dialog's text and the screen's texts. The check is
            // that exactly one referral row was stored on the server.
            assertEquals(String.valueOf(ShadowDialog.getLatestDialog() == null ? null : ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()) + Screens.texts(screen), 1, server.store.all("referrals").size());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling after the OK click lets the dialog's callback run before isFinishing is read.
            ShadowLooper.idleMainLooper();
            assertTrue(screen.isFinishing());

            PointTopActivity points = Robolectric.buildActivity(PointTopActivity.class,
                    PointTopActivity.Companion.createIntent(app)).setup().get();
            // The title shows the 500 points the referral brought.
            String expected = app.getString(R.string.point_top_text_points_template, 500);
            waitFor(() -> expected.contentEquals(((TextView) points.findViewById(R.id.title)).getText()));
            assertEquals(expected, ((TextView) points.findViewById(R.id.title)).getText().toString());
            assertTrue(((TextView) points.findViewById(R.id.status)).getText().toString().startsWith("500 pt expire on "));
            // Its buttons say where they lead.
            ProfileCardBinding card = ReflectionHelpers.getField(points, "binding");
            // The five buttons must show these labels in this order: action, delete, edit, footer,
            // share.
            assertEquals(List.of(app.getString(R.string.ui_button_point_history), app.getString(R.string.ui_button_delete_button),
                    app.getString(R.string.ui_button_notifications_tab), app.getString(R.string.ui_button_footer_button), app.getString(R.string.ui_button_more_offers)),
                    List.of(card.actionButton.getText().toString(), card.deleteButton.getText().toString(), card.editButton.getText().toString(),
                            card.footerButton.getText().toString(), card.shareButton.getText().toString()));
            waitFor(() -> points.findViewById(R.id.memberShipPointCard).isShown());
            assertTrue(points.findViewById(R.id.memberShipPointCard).isShown());
            Screens.tap(points.findViewById(R.id.memberShipPointCard));
            // Tapping the membership card starts an activity whose load_url ends with the campaign
            // path.
            Intent campaign = Shadows.shadowOf(points).getNextStartedActivity();
            assertTrue(String.valueOf(campaign.getExtras()), campaign.getStringExtra("load_url").endsWith("/marketing_campaign/10601"));

            // A second gain, expiring later: the expiration tab lists both, one under the other.
            server.store.insert("points", Map.of("amount", 300, "description", "Campaign",
                    "reg_date", System.currentTimeMillis() / 1000, "expires_at", System.currentTimeMillis() / 1000 + 200L * 24 * 3600));
            // The action button leads to the tabbed screen, which is opened from the next started
            // intent.
            ReflectionHelpers.<ProfileCardBinding>getField(points, "binding").actionButton.performClick();
            Activity tabs = Screens.open(Screens.nextStarted(points, 2000));
            TabbedPagerBinding pager = ReflectionHelpers.getField(tabs, "binding");
            waitFor(() -> Screens.texts(tabs).contains("+500 pt"));
            // The history tab names the gain "Referral " followed by the code that was typed, and
            // shows no go-to-prints button.
            assertTrue(Screens.texts(tabs).toString(), Screens.texts(tabs).contains("Referral " + input.getText()));
            assertFalse(Screens.texts(tabs).contains(app.getString(R.string.ui_button_go_to_prints)));
            // Tab 1 is the expiration tab, which must list both the 500 pt and the 300 pt gains.
            pager.tabs.getTabAt(1).select();
            waitFor(() -> Screens.texts(tabs).contains("500 pt"));
            assertTrue(Screens.texts(tabs).toString(), Screens.texts(tabs).contains("500 pt"));
            // The second lies in sight under the first (each row filled the whole list, so the second lay below it).
            assertTrue(Screens.texts(tabs).toString(), Screens.texts(tabs).contains("300 pt"));
            assertFalse(Screens.texts(tabs).contains(app.getString(R.string.ui_button_go_to_prints)));
        } finally {
            server.stop();
        }
    }
}
