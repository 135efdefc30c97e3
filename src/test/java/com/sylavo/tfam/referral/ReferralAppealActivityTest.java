/*
 * Checks that the referral appeal screen puts the signed-in user's own code into its share text.
 * The test starts the test server and signs in, then writes a code onto that user's record. It
 * opens the screen, checks how the web view is nested, taps the button and reads the share intent
 * carried inside the chooser. The server is stopped in finally even when an assertion fails.
 */
package com.sylavo.tfam.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.ui.binding.ConstraintWebSwipeBinding;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/** The referral appeal shares the user's own referral code. */
@RunWith(RobolectricTestRunner.class)
public class ReferralAppealActivityTest {

    @Test
    public void appealSharesTheUsersCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int me = TestServer.signIn(app, server);
            // The code is written to the signed-in user's own record, so the share text can only
            // hold it if the screen reads that user.
            server.store.update("users", me, Map.of("user_code", "MIKA77"));
            Activity appeal = Screens.open(ReferralAppealActivity.Companion.createIntent(app));
            ConstraintWebSwipeBinding binding = ReflectionHelpers.getField(appeal, "binding");
            // The web view must sit directly inside the swipe-refresh layout.
            assertSame(binding.swipeRefresh, binding.webView.getParent());
            binding.button.performClick();
            Intent chooser = Screens.nextStarted(appeal, 5000);
            // The chooser wraps the actual share intent in EXTRA_INTENT, and the text is checked
            // there.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(app.getString(R.string.invite_ambassador, "MIKA77"), share.getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            server.stop();
        }
    }
}
