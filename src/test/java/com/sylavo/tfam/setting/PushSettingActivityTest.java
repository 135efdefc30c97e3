/*
 * Builds the notification settings screen from the user's current settings, read synchronously
 * from the stub server. It ticks the push box of the photo category and polls the store until a
 * settings row is written. It then checks that the push flag took the box's new value and that no
 * mail flag was written with it.
 */
package com.sylavo.tfam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.network.ApiClientProvider;
import app.ui.binding.ListViewBinding;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/** Notification settings: ticking a category's box labelled for push stores that push flag on the server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h2000dp")
public class PushSettingActivityTest {

    @Test
    public void tickingThePhotoPushBoxStoresIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            // The settings are fetched with blockingGet and wrapped with Parceler in the form the
            // screen's intent takes.
            Activity screen = Robolectric.buildActivity(PushSettingActivity.class, PushSettingActivity.Companion.createIntent(app,
                    Parcels.wrap(ApiClientProvider.getApiService(app).getMeSetting().blockingGet().getSetting()))).setup().get();
            ListView list = ReflectionHelpers.<ListViewBinding>getField(screen, "binding").list;
            View row = null;
            // Picks the row whose title is the photo category label; the tall screen qualifier
            // keeps every row laid out as a child of the list.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.title);
                if (title != null && title.getText().toString().equals(app.getString(R.string.family_activity_photo_type))) row = list.getChildAt(i);
            }
            assertTrue(list.getChildCount() + " " + Screens.texts(screen), row != null);
            // A CheckBox is a clickable TextView, so row returns the box itself when its text
            // matches the push label.
            CheckBox push = (CheckBox) OthersMenuTest.row(row, app.getString(R.string.setting_push_by_push));
            // The click flips the box, so the expected stored value is the inverse of its state
            // now: 1 if it was unticked, 0 if it was ticked.
            boolean wanted = !push.isChecked();
            push.performClick();
            List<Map<String, Object>> settings = List.of();
            // Polls until the settings table holds a row, up to 250 rounds of 20 ms looper time
            // plus a 20 ms sleep; an empty table after that fails at get(0).
            for (int i = 0; i < 250 && settings.isEmpty(); i++) {
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                settings = server.store.all("settings");
            }
            assertEquals(wanted ? 1 : 0, settings.get(0).get("photo_push"));
            assertTrue(settings.get(0).toString(), !settings.get(0).containsKey("photo_mail"));
        } finally {
            server.stop();
        }
    }
}
