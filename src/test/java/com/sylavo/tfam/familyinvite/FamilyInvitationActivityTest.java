package com.sylavo.tfam.familyinvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.cloud.FamilyManager;
import app.ui.binding.FamilyInvitationQrCodeBinding;
import app.ui.binding.ScrollFormBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/** Inviting a grandfather by name: the server's invitation link opens the QR code screen, which draws it. */
@RunWith(RobolectricTestRunner.class)
public class FamilyInvitationActivityTest {

    @Test
    public void fatherInvitationShowsItsQrCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            FamilyManager.fetch(app).blockingSingle();
            Activity form = Robolectric.buildActivity(FamilyInvitationActivity.class,
                    FamilyInvitationActivity.Companion.createIntent(app)).setup().get();
            ScrollFormBinding binding = ReflectionHelpers.getField(form, "binding");
            binding.spinner.setSelection(RelationType.PARTNER.getTypeId());
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertFalse(binding.inputText.isShown());
            binding.spinner.setSelection(RelationType.FATHER.getTypeId());
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            binding.inputText.setText("Grandpa");
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            binding.submitButton.performClick();

            Intent next = Screens.nextStarted(form, 5000);
            assertNotNull("no QR code screen " + Screens.texts(form) + org.robolectric.shadows.ShadowDialog.getLatestDialog(), next);
            Activity qr = Screens.open(next);
            assertEquals(FamilyInvitationQrCodeActivity.class, qr.getClass());
            FamilyInvitationQrCodeBinding qrBinding = ReflectionHelpers.getField(qr, "binding");
            assertTrue(qrBinding.qrCodeImage.getDrawable() instanceof BitmapDrawable);
            assertTrue(((BitmapDrawable) qrBinding.qrCodeImage.getDrawable()).getBitmap().getWidth() >= 200);
        } finally {
            server.stop();
        }
    }
}
