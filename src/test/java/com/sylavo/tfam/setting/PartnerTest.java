/*
 * Follows a partner application from acceptance to release across four screens, opened in turn
 * against a stub server whose store the test edits and reads. Two accounts are created, and the
 * first is made an applicant to the second's family, while the screens act for the second.
 * Accepting puts the family onto the applicant's family_id, and releasing removes that key again.
 */
package com.sylavo.tfam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.ui.binding.RecyclerButtonsBinding;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/**
 * Partner: a user who applied to the family is accepted, shows in the family settings as partner,
 * and the partner's info screen leads to releasing the partner.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest {

    /**
     * Polls up to 250 rounds of 20 ms looper time plus a 20 ms real sleep until done holds; on
     * timeout it returns anyway, so the next assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void applicantIsAcceptedAsPartnerThenReleased() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int partner = TestServer.signIn(app, server);
            int me = TestServer.signIn(app, server);
            Object family = server.store.get("users", me).get("family_id");
            // The partner gets a mail address and an applicant state and loses its family, so it
            // reads as a user who applied rather than a member.
            server.store.update("users", partner, Map.of("email", "ken@example.com", "nickname", "Ken", "family_apply_state", 1));
            server.store.get("users", partner).remove("family_id");
            server.store.insert("family_applies", Map.of("user_id", partner, "family_id", family, "email", "mika@example.com"));

            Activity acceptance = Screens.open(PartnerAcceptanceActivity.createIntent(app));
            TextView applicant = acceptance.findViewById(R.id.partner_id);
            waitFor(() -> applicant.getText().length() > 0);
            assertEquals("ken@example.com", applicant.getText().toString());
            acceptance.findViewById(R.id.btn_accept).performClick();
            waitFor(acceptance::isFinishing);
            assertEquals(family, server.store.get("users", partner).get("family_id"));

            Activity settings = Screens.open(SettingFamilyActivity.Companion.createIntent(app));
            RecyclerButtonsBinding binding = ReflectionHelpers.getField(settings, "binding");
            // Two rows are expected: the signed-in user and, second, the accepted partner.
            waitFor(() -> binding.listView.getChildCount() == 2);
            assertEquals(Screens.texts(settings).toString(), 2, binding.listView.getChildCount());
            binding.listView.getChildAt(1).performClick();
            Activity info = Screens.open(Shadows.shadowOf(settings).getNextStartedActivity());
            assertEquals("Ken", ((TextView) info.findViewById(R.id.partner_nickname)).getText().toString());
            info.findViewById(R.id.btn_release).performClick();
            Activity release = Screens.open(Shadows.shadowOf(info).getNextStartedActivity());
            release.findViewById(R.id.partner_confirm).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The release counts as done once the screen adds its "confirmDialog" fragment, so the
            // store is checked only after that.
            waitFor(() -> ((AppCompatActivity) release).getSupportFragmentManager().findFragmentByTag("confirmDialog") != null);
            assertTrue(!server.store.get("users", partner).containsKey("family_id"));
        } finally {
            server.stop();
        }
    }
}
