package com.sylavo.tfam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.ui.binding.RecyclerButtonsBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/** Family settings: Add child opens the child form; saving it stores the child and closes the form. */
@RunWith(RobolectricTestRunner.class)
public class SettingFamilyActivityTest {

    @Test
    public void addedChildIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Activity family = Robolectric.buildActivity(SettingFamilyActivity.class,
                    SettingFamilyActivity.Companion.createIntent(app)).setup().get();
            RecyclerButtonsBinding binding = ReflectionHelpers.getField(family, "binding");
            binding.secondaryButton.performClick();
            Intent form = Shadows.shadowOf(family).getNextStartedActivityForResult().intent;
            EditChildActivity child = (EditChildActivity) Screens.open(form);
            child.nicknameInput.setText("Hana");
            child.findViewById(R.id.button_save).performClick();
            for (int i = 0; i < 250 && !child.isFinishing(); i++) {
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue(child.isFinishing());
            assertEquals("Hana", server.store.all("kids").get(0).get("nickname"));

        } finally {
            server.stop();
        }
    }
}
