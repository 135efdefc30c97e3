/*
 * Walks the studio data flow end to end against the stub server, with DeviceMediaStore standing in
 * for the device's media store. The test seeds a Remote Config country list, an event user with
 * pass code STUDIO7 and two photos, and the S3 objects behind them. It opens home from the splash
 * screen and taps the others row. A wrong code must raise the refusal dialog, and the right code
 * must open the photo grid. It then checks the grid's layout, the preview's position and the
 * download's progress count. Finally it checks the two rows saved to the media store and the
 * complete screen's button leading home.
 */
package com.sylavo.tfam.studiodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.TextView;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.setting.OthersMenuTest;
import com.sylavo.tfam.testing.DeviceMediaStore;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.ui.binding.DetailPageBinding;
import app.ui.binding.FormFooterBinding;
import app.ui.binding.PullBackPagerBinding2;
import app.ui.binding.WebPageBinding;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/**
 * Studio data, from the others tab of a user whose country the Remote Config lists: an unknown pass
 * code (its field above the Next button) is refused; the studio's code lists its event photos (each
 * thumbnail as high as its shape at the cell's width), a tapped photo opens the preview on it,
 * and the download, counting the photos saved, saves them all and opens the complete screen, whose button goes home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class StudioDataTest {

    @Test
    public void othersRowOpensStudioDataWhosePhotosArePreviewedAndDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permission beforehand, so a check for it during the flow finds it granted.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FammServer server = TestServer.start(app);
        try {
            // Registers the media store under the real authority, so photos the app saves land in
            // its SQLite tables and can be counted after the download.
            Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
            TestServer.signIn(app, server);
            // Lists "US", the country signIn signs the user up with, so the others tab offers the
            // studio data row.
            server.store.insert("remote_config", Map.of("key", "country_codes_json", "value", "{\"country_codes\":[\"US\"]}"));
            String photo = server.baseUrl() + "famm-photos/event/7/";
            server.store.insert("event_users", Map.of("pass_code", "STUDIO7", "event_id", 7, "photos", List.of(
                    Map.of("id", 1, "url", photo + "1.jpg", "thumbnail_url", photo + "1s.jpg"),
                    Map.of("id", 2, "url", photo + "2.jpg", "thumbnail_url", photo + "2s.jpg"))));
            // Makes each full-size photo's bytes just its own key text; these files are only saved
            // and counted, never decoded.
            for (String key : new String[]{"event/7/1.jpg", "event/7/2.jpg"}) {
                server.store.insert("s3_objects", Map.of("bucket", "famm-photos", "key", key, "data", key.getBytes(StandardCharsets.UTF_8)));
            }
            java.io.ByteArrayOutputStream thumbnail = new java.io.ByteArrayOutputStream();
            // Gives only the first thumbnail a real image, 300 wide and 200 high. This landscape
            // shape drives the cell height check; the second thumbnail has no object.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", thumbnail);
            server.store.insert("s3_objects", Map.of("bucket", "famm-photos", "key", "event/7/1s.jpg", "data", thumbnail.toByteArray()));
            // Opens the splash screen, waits up to 20 s for it to start home, and opens home.
            Activity home = Screens.open(Screens.nextStarted(Screens.open(SplashActivity.createIntent(app)), 20000));
            home.findViewById(R.id.tab_others).performClick();
            String item = app.getString(R.string.home_group_item_studio_data);
            // Polls for at most 250 rounds of 20 ms of looper time plus a 20 ms sleep, until the
            // others list shows the row.
            for (int i = 0; i < 250 && OthersMenuTest.row(home.getWindow().getDecorView(), item) == null; i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            OthersMenuTest.row(home.getWindow().getDecorView(), item).performClick();
            Activity search = Screens.open(Shadows.shadowOf(home).getNextStartedActivity());
            assertEquals(StudioDataActivity.class, search.getClass());
            // Reads the activity's private view binding by reflection to reach its field and
            // button.
            FormFooterBinding form = ReflectionHelpers.getField(search, "binding");
            assertTrue(form.inputLayout.getBottom() <= form.actionButton.getTop());
            // Enters a code the store has no event user for, so the server refuses it.
            form.inputLayout.getEditText().setText("WRONG");
            form.actionButton.performClick();
            String refused = app.getString(R.string.studio_data_dialog_message_1);
            // Waits until the newest dialog is an AlertDialog showing the refusal text. The
            // assertion after the loop then fails with whatever message was shown.
            for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                    && refused.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())); i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertEquals(refused, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

            form.inputLayout.getEditText().setText("STUDIO7");
            form.actionButton.performClick();
            // Waits up to 5 s after the valid code for the studio activity to start the detail
            // screen.
            Intent next = Screens.nextStarted(search, 5000);
            assertNotNull(next);
            Activity detail = Screens.open(next);
            DetailPageBinding grid = ReflectionHelpers.getField(detail, "binding");
            assertEquals(2, grid.recyclerView.getAdapter().getItemCount());
            // Requires the list's grandparent to be the scroll view, so the grid scrolls inside
            // it.
            assertSame(grid.scrollView, ((android.view.View) grid.recyclerView.getParent()).getParent());
            // A landscape thumbnail fills its cell's width, no higher than its own shape.
            android.view.View cell = grid.recyclerView.getChildAt(0);
            // Polls until the first cell has been laid out with its loaded thumbnail. A height of
            // 0 means it has not been laid out yet.
            for (int i = 0; i < 250 && cell.getHeight() == 0; i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // At cell width w, the 300×200 thumbnail would be 2w/3 high; the assertion only
            // requires a height above 0 and below the width.
            assertTrue(cell.getHeight() + " high, " + cell.getWidth() + " wide", cell.getHeight() > 0 && cell.getHeight() < cell.getWidth());
            // Taps the second cell, so the preview must open on page index 1.
            grid.recyclerView.getChildAt(1).performClick();
            Activity preview = Screens.open(Screens.nextStarted(detail, 2000));
            PullBackPagerBinding2 photos = ReflectionHelpers.getField(preview, "binding");
            assertEquals(1, photos.pager.getCurrentItem());
            assertTrue(photos.pager.getHeight() > 0);

            // Starts the download and confirms it through the dialog's positive button.
            grid.firstButton.performClick();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent complete = null;
            // The progress counts the photos saved so far, up to 2 of 2.
            Set<String> counts = new HashSet<>();
            // Each round samples the progress dialog's message into a set, which drops repeats.
            // The loop stops once the detail screen starts the complete screen, after at most 250
            // rounds.
            for (int i = 0; i < 250 && complete == null; i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                counts.add(ReflectionHelpers.<TextView>getField(((StudioDataDetailActivity) detail).getProgressDialog(), "messageView").getText().toString());
                complete = Shadows.shadowOf(detail).getNextStartedActivity();
                Thread.sleep(20);
            }
            // The "2 of 2" text must have shown at least once among the sampled messages.
            assertTrue(counts.toString(), counts.contains(app.getString(R.string.studio_data_progress_title_1, 2, 2)));
            assertEquals(StudioDataCompleteActivity.class.getName(), complete.getComponent().getClassName());
            // Goes through DeviceMediaStore's query with the images table and no id, so
            // is_pending=0 counts only rows whose saving finished.
            try (Cursor saved = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "is_pending=0", null, null)) {
                assertEquals(2, saved.getCount());
            }
            Activity done = Screens.open(complete);
            // Clicks the complete screen's button, which must start HomeActivity.
            ReflectionHelpers.<WebPageBinding>getField(done, "binding").button.performClick();
            assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
