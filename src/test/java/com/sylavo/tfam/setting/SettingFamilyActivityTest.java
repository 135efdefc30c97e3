/*
 * Exercises the family settings screen against a stub server. It waits for the own-profile row and
 * the relative's row, then edits the profile, sets the wedding date and removes the relative,
 * reading the server store after each step. Each child screen is opened from the intent that the
 * settings screen started for a result. The wedding screen is also opened on its own with a preset
 * date, to show that saving it untouched keeps that date.
 */
package com.sylavo.tfam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.ui.binding.RecyclerButtonsBinding;
import app.ui.binding.ScrollFormBinding2;

import java.util.Map;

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
 * Family settings: the own profile and the family's wedding date are saved (a date after today is
 * refused), and a relative is removed (children: EditChildActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFamilyActivityTest {

    /**
     * Polls up to 250 rounds of 20 ms looper time plus a 20 ms real sleep, and gives up quietly,
     * so the following assertion reports a timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void profilesAreSavedAndARelativeIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int me = TestServer.signIn(app, server);
            Object family = server.store.get("users", me).get("family_id");
            // The relative goes straight into the store before the screen opens, so it shows in
            // the third list on the first load.
            server.store.insert("kindreds", Map.of("family_id", family, "user_id", me, "nickname", "Grandma", "rel_type", 2, "reg_date", 0));
            Activity settings = Screens.open(SettingFamilyActivity.Companion.createIntent(app));
            RecyclerButtonsBinding binding = ReflectionHelpers.getField(settings, "binding");
            waitFor(() -> binding.listView.getChildCount() == 1 && binding.tertiaryList.getChildCount() == 1);
            assertTrue(Screens.texts(settings).containsAll(java.util.List.of("Invite family", "Add a child")));

            binding.listView.getChildAt(0).performClick();
            EditProfileActivity profile = (EditProfileActivity) Screens.open(Shadows.shadowOf(settings).getNextStartedActivityForResult().intent);
            profile.nicknameField.setText("Mika");
            profile.findViewById(R.id.btn_save).performClick();
            waitFor(profile::isFinishing);
            assertEquals("Mika", server.store.get("users", me).get("nickname"));

            // cancelButton opens the wedding date screen here.
            binding.cancelButton.performClick();
            Activity wedding = Screens.open(Shadows.shadowOf(settings).getNextStartedActivityForResult().intent);
            ScrollFormBinding2 form = ReflectionHelpers.getField(wedding, "binding");
            java.util.Calendar today = java.util.Calendar.getInstance();
            // Tries next year first and then this year, both with today's month and day. Next year
            // lies after today, so saving is refused with validation_after_min_date and the screen
            // stays open. This year gives exactly today, which is accepted.
            for (int year : new int[]{today.get(java.util.Calendar.YEAR) + 1, today.get(java.util.Calendar.YEAR)}) {
                form.editText.performClick();
                // The picker is the latest dialog, and its DatePicker is the first child of the
                // AlertDialog's custom panel.
                AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
                ((DatePicker) ((ViewGroup) picker.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0))
                        .updateDate(year, today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH));
                picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // Running the looper applies the picked date to the field before saving.
                ShadowLooper.idleMainLooper();
                form.button.performClick();
                if (year > today.get(java.util.Calendar.YEAR)) {
                    assertEquals(app.getString(R.string.validation_after_min_date), String.valueOf(form.inputLayout.getError()));
                }
            }
            waitFor(wedding::isFinishing);
            // The store keeps the date as yyyy-MM-dd, and Locale.US keeps the digits ASCII
            // whatever the default locale is.
            assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date()),
                    server.store.get("families", ((Number) family).longValue()).get("wedding_date"));

            // Removing a relative goes through two dialogs, each confirmed with its positive
            // button; the looper run between them lets the second one show.
            binding.tertiaryList.getChildAt(0).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> server.store.all("kindreds").isEmpty());
            assertTrue(server.store.all("kindreds").isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void savingWithoutPickingKeepsTheWeddingDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            Object family = server.store.get("users", TestServer.signIn(app, server)).get("family_id");
            // The intent carries "2015-06-20" as the current date, and saving without opening the
            // picker sends that value back unchanged.
            Activity wedding = Screens.open(FamilyProfileEditActivity.Launcher.createIntent(app, "2015-06-20"));
            ReflectionHelpers.<ScrollFormBinding2>getField(wedding, "binding").button.performClick();
            waitFor(wedding::isFinishing);
            assertEquals("2015-06-20", server.store.get("families", ((Number) family).longValue()).get("wedding_date"));
        } finally {
            server.stop();
        }
    }
}
