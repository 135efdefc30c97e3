/*
 * Drives the family settings screen and the child form with Robolectric against a stub server
 * started for each test, then reads the server's store to check what the screens saved. The first
 * test follows one child from creation to edit. The family screen launches the form for a result,
 * the test opens and saves it, and then hands RESULT_OK back so the list reloads. The second test
 * opens the form directly and replays two crop results before saving. Each test stops the server
 * in a finally block, so a failed assertion does not leave it running.
 */
package com.sylavo.tfam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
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
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.FammServer;

/**
 * Family settings: Add child opens the child form, saving it stores the child, and its row opens the
 * form again to change its nickname and birthday.
 */
@RunWith(RobolectricTestRunner.class)
public class EditChildActivityTest {

    @Test
    public void addedChildIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Activity family = Robolectric.buildActivity(SettingFamilyActivity.class,
                    SettingFamilyActivity.Companion.createIntent(app)).setup().get();
            // The view binding is private to the activity, so it is read by reflection; the field
            // must keep the name "binding" for this lookup to work.
            RecyclerButtonsBinding binding = ReflectionHelpers.getField(family, "binding");
            binding.secondaryButton.performClick();
            // Add child starts the form for a result, and its intent is kept so the result can
            // later be delivered against the same request.
            Intent form = Shadows.shadowOf(family).getNextStartedActivityForResult().intent;
            EditChildActivity child = (EditChildActivity) Screens.open(form);
            child.nicknameInput.setText("Hana");
            child.findViewById(R.id.button_save).performClick();
            // Polls up to 250 rounds, each running 20 ms of main-looper time and sleeping 20 ms,
            // about five seconds of real time, until saving finishes the form; the sleep lets work
            // not driven by the main looper complete.
            for (int i = 0; i < 250 && !child.isFinishing(); i++) {
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue(child.isFinishing());
            // The new child is the first row of the store's "kids" table.
            assertEquals("Hana", server.store.all("kids").get(0).get("nickname"));

            // The stored child is edited from its row in the family list.
            Shadows.shadowOf(family).receiveResult(form, Activity.RESULT_OK, null);
            // Handing back RESULT_OK makes the family screen reload, and the child's row appears
            // in secondaryList once the reload is laid out.
            waitFor(() -> binding.secondaryList.getChildCount() == 1);
            binding.secondaryList.getChildAt(0).performClick();
            form = Shadows.shadowOf(family).getNextStartedActivityForResult().intent;
            EditChildActivity edit = (EditChildActivity) Screens.open(form);
            // The edit form is filled from the stored child, so it opens with the saved nickname.
            assertEquals("Hana", edit.nicknameInput.getText().toString());
            edit.nicknameInput.setText("Sora");
            edit.birthdayText.performClick();
            // Tapping the birthday opens an AlertDialog whose custom panel holds the DatePicker as
            // its first child.
            AlertDialog birthday = (AlertDialog) ShadowDialog.getLatestDialog();
            ((DatePicker) ((ViewGroup) birthday.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).updateDate(2020, 3, 5);
            // DatePicker months count from zero, so updateDate(2020, 3, 5) picks 5 April 2020,
            // which the server stores as "2020-04-05"; the looper run after confirming applies the
            // pick before saving.
            birthday.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            edit.findViewById(R.id.button_save).performClick();
            waitFor(edit::isFinishing);
            assertEquals("Sora", server.store.all("kids").get(0).get("nickname"));
            assertEquals("2020-04-05", server.store.all("kids").get(0).get("birthday"));
            Shadows.shadowOf(family).receiveResult(form, Activity.RESULT_OK, null);
            // The row's text starts with the nickname followed by " (", so the prefix match waits
            // for the renamed child without depending on what follows.
            waitFor(() -> Screens.texts(family).stream().anyMatch(t -> t.startsWith("Sora (")));
            assertTrue(Screens.texts(family).stream().anyMatch(t -> t.startsWith("Sora (")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void chosenPhotoIsSavedAfterACropThatBringsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            EditChildActivity child = Robolectric.buildActivity(EditChildActivity.class,
                    EditChildActivity.createIntent(app, null)).setup().get();
            // The first crop result carries an 8×8 bitmap in the "data" extra and the second
            // carries no extras; both go in order to request code 1003 with RESULT_OK.
            for (Intent crop : new Intent[]{new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)), new Intent()}) {
                // onActivityResult is not public, so it is called by reflection, in the order the
                // activity would receive the results.
                ReflectionHelpers.callInstanceMethod(child, "onActivityResult", ClassParameter.from(int.class, 1003),
                        ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, crop));
            }
            child.nicknameInput.setText("Hana");
            child.findViewById(R.id.button_save).performClick();
            waitFor(child::isFinishing);
            // A thumb_url containing "famm-images/" shows the bitmap from the first result was
            // uploaded and kept, although the second result brought none.
            assertTrue(String.valueOf(server.store.all("kids").get(0).get("thumb_url")).contains("famm-images/"));
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the main looper for 20 ms and sleeps 20 ms each round, up to 250 rounds, until done
     * holds; it returns quietly on timeout and leaves the next assertion to report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
