/*
 * Robolectric tests drive the family invitation form against a stub server that each test starts.
 * fatherForm signs in, fetches the family, opens the form through the partner deep link, switches
 * the relation to father and types a name. Each test then clicks submit and waits for the outcome.
 * The success case expects the next started activity to be the QR code screen, showing a bitmap at
 * least 200 pixels wide. The failure cases either stop the server or insert a maintenance row
 * before the click, and expect an AlertDialog with the invite error string.
 */
package com.sylavo.tfam.familyinvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.R;

import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.cloud.FamilyManager;
import app.ui.binding.FamilyInvitationQrCodeBinding;
import app.ui.binding.ScrollFormBinding;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/**
 * Inviting a grandfather by name (the name field, with its hint, under the relation): the server's invitation link opens the QR code screen, which
 * draws it; without the server, the form says the invitation failed.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyInvitationActivityTest {

    @Test
    public void fatherInvitationShowsItsQrCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            Activity form = fatherForm(app, server);
            // The form's view binding is read from its binding field by reflection, which gives
            // the test the submit button without looking views up by id.
            ScrollFormBinding binding = ReflectionHelpers.getField(form, "binding");
            binding.submitButton.performClick();

            // Waits up to 5000 ms for the activity the form starts after submitting. On null, the
            // assertion message includes the form's texts and the latest dialog, so the failure
            // shows what appeared instead.
            Intent next = Screens.nextStarted(form, 5000);
            assertNotNull("no QR code screen " + Screens.texts(form) + org.robolectric.shadows.ShadowDialog.getLatestDialog(), next);
            Activity qr = Screens.open(next);
            assertEquals(FamilyInvitationQrCodeActivity.class, qr.getClass());
            FamilyInvitationQrCodeBinding qrBinding = ReflectionHelpers.getField(qr, "binding");
            // The QR screen must hold a bitmap drawable; a drawable under 200 pixels wide fails
            // the next check.
            assertTrue(qrBinding.qrCodeImage.getDrawable() instanceof BitmapDrawable);
            assertTrue(((BitmapDrawable) qrBinding.qrCodeImage.getDrawable()).getBitmap().getWidth() >= 200);
        } finally {
            server.stop();
        }
    }

    @Test
    public void invitationThatCannotReachTheServerSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        Activity form = fatherForm(app, server);
        // The server is stopped only after fatherForm, because the form needs it to sign in and
        // fetch the family; the submit then has no server to reach.
        server.stop();
        ReflectionHelpers.<ScrollFormBinding>getField(form, "binding").submitButton.performClick();
        // Polls at most 250 times, each round idling the main looper 20 ms and sleeping 20 ms
        // (about 10 s in all), so the background request can fail and post its dialog. The loop
        // stops as soon as an AlertDialog is the latest dialog.
        for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(app.getString(R.string.kindred_invite_error_msg),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void invitationTheServerRefusesSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            Activity form = fatherForm(app, server);
            // The maintenance row is inserted after the form is ready, so sign-in and the family
            // fetch run without it and only the submit meets it.
            server.store.insert("maintenance", Map.of("title", "Maintenance", "message", "Back at 10:00"));
            ReflectionHelpers.<ScrollFormBinding>getField(form, "binding").submitButton.performClick();
            for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // Asserting the dialog first makes a timed-out wait fail with its own message before
            // the text is read.
            assertTrue("no error shown", ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertEquals(app.getString(R.string.kindred_invite_error_msg),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * The invitation form of a signed-in family, opened by the partner's invitation link (which chooses
     * the partner, who needs no name), then with a father named Grandpa chosen.
     */
    private static Activity fatherForm(Application app, FammServer server) throws Exception {
        TestServer.signIn(app, server);
        // blockingSingle waits for the family fetch to finish, so the form opens with the
        // signed-in family already loaded.
        FamilyManager.fetch(app).blockingSingle();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.application_scheme) + "://launch/family_invitation/partner"));
        // Resolving through the package manager checks that the manifest routes the scheme's
        // family_invitation/partner link to FamilyInvitationActivity. The link is then opened with
        // that explicit component.
        ActivityInfo target = app.getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(FamilyInvitationActivity.class.getName(), target.name);
        Activity form = Screens.open(link.setClassName(target.packageName, target.name));
        ScrollFormBinding binding = ReflectionHelpers.getField(form, "binding");
        // Idling 100 ms lets the form apply the link's relation to the spinner before the spinner
        // is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Spinner positions follow RelationType ids, so the partner's type id is also its item
        // position. For a partner, the name field stays hidden.
        assertEquals(RelationType.PARTNER.getTypeId(), binding.spinner.getSelectedItemPosition());
        assertFalse(binding.inputText.isShown());
        // Choosing father, by its type id as position, is expected to show the name field. Idling
        // again lets the selection listener and layout run before hints, widths and positions are
        // compared.
        binding.spinner.setSelection(RelationType.FATHER.getTypeId());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The name field spans the form and says what it takes; the relation comes before it and the button.
        assertEquals(app.getString(R.string.setting_form_nickname), String.valueOf(binding.inputLayout.getHint()));
        // Equal widths mean the input spans the full width of the root.
        assertEquals(binding.getRoot().getWidth(), binding.inputText.getWidth());
        assertTrue(binding.spinner.getBottom() <= binding.inputLayout.getTop() && binding.inputLayout.getBottom() <= binding.submitButton.getTop());
        binding.inputText.setText("Grandpa");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return form;
    }
}
