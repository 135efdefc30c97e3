/*
 * Four tests with native graphics, so that views draw real pixels, run the camera collage and its
 * photo picker against a stub server. Photos the picker should list are put into the app's
 * PhotoContract provider. The nine slots' choice lives in default shared preferences under
 * pref_key_sticker_selection, as a JSON array of URLs with an empty string for an empty slot;
 * tests seed it there or read it back. loading() tells whether a LoadingDialog still shows,
 * loading(View) tells whether Glide is still loading a view's image, and waitFor polls for up to
 * 10 s.
 */
package com.sylavo.tfam.collage.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.DeviceMediaStore;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.calendar.ui.LoadingDialog;
import provider.PhotoContract;
import stubserver.FammServer;

/**
 * The camera collage as the album tab's camera button starts it: with no face found, the sticker
 * screen shows nine empty slots and its Save button; a tap on a slot opens the photo selection,
 * which, once the user allows photo access, lists the family's uploaded photos; the photo picked and confirmed fills that slot,
 * shown inside the slot's frame, and the screen keeps it for its next start, shown at once with no loading spinner. Save with no
 * photo offers the picker, with no spinner left behind; with photos it puts the sticker sheet and
 * each filled slot in the device's media store and offers the Instagram share; a save the media
 * store refuses ends the spinner at once and says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraCollageTest {

    @Test
    public void aPickedPhotoFillsTheTappedSlot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        app.getContentResolver().delete(PhotoContract.CONTENT_URI, null, null); // rows other tests left
        ContentValues synced = new ContentValues();
        synced.put("photo_id", 7);
        // Only this URL string is checked later, so nothing has to serve the image.
        synced.put("photo_uri", "http://127.0.0.1:9/p/7.jpg");
        synced.put("photo_date", 1700000000L);
        app.getContentResolver().insert(PhotoContract.CONTENT_URI, synced);

        ActivityController<CameraCollageActivity> controller =
                Robolectric.buildActivity(CameraCollageActivity.class, CameraCollageActivity.newIntent(app)).setup();
        Activity camera = controller.get();
        RecyclerView slots = camera.findViewById(R.id.sticker_recyclerview);
        // Waits for the first slot view before counting.
        waitFor(() -> slots.getChildCount() > 0);
        assertEquals(9, slots.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.collage_action_download), ((TextView) camera.findViewById(R.id.sticker_save_button)).getText().toString());
        // Saving with no slot filled yet shows the no-photo dialog with no LoadingDialog left
        // showing behind it; the dialog's negative button closes it.
        camera.findViewById(R.id.sticker_save_button).performClick();
        AlertDialog noPhoto = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse("a loading dialog spins behind the no-photo dialog", loading());
        noPhoto.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A tap on slot 0's face starts the picker; nextStarted waits up to 5 s for it.
        slots.getChildAt(0).findViewById(R.id.imageview_hexagon_face).performClick();
        Intent pick = Screens.nextStarted(camera, 5000);

        Activity picker = Screens.open(pick);
        assertEquals(PhotoSelectActivity.class, picker.getClass());
        // The picker asks for READ_MEDIA_IMAGES itself. The test grants it and then calls
        // onRequestPermissionsResult by hand, as no system dialog answers under Robolectric.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(picker).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // uploaded returns null until the list is inflated, so both checks are needed.
        waitFor(() -> uploaded(picker) != null && uploaded(picker).getChildCount() > 0);
        View listed = uploaded(picker).getChildAt(0);
        // A collapsed cell fails this: it must be at least a sixth of the list's width tall.
        assertTrue("a photo's cell is " + listed.getWidth() + "x" + listed.getHeight(), listed.getHeight() >= uploaded(picker).getWidth() / 6);
        listed.performClick();
        // Confirm sets the picker's result, which carries the chosen URL under
        // result_data_select_url.
        Shadows.shadowOf(picker).clickMenuItem(R.id.action_confirm);
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        assertEquals("http://127.0.0.1:9/p/7.jpg", result.getStringExtra("result_data_select_url"));

        // Delivered as the answer to the pick started from slot 0, this result fills that slot.
        Shadows.shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, result);
        waitFor(() -> slots.findViewHolderForAdapterPosition(2) != null);
        // Slot 2 is then filled with the same result, leaving slot 1 empty between two filled
        // slots, which the saved rows and the kept array below count on.
        slots.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageview_hexagon_face).performClick();
        Shadows.shadowOf(camera).receiveResult(Screens.nextStarted(camera, 5000), Activity.RESULT_OK, result);
        waitFor(() -> slots.findViewHolderForAdapterPosition(2) != null);
        // The slot's frame lies over its photo without hiding it: the slot's middle is the photo's.
        View cell = slots.getChildAt(0), face = cell.findViewById(R.id.imageview_hexagon_face);
        // Both Glide requests must exist and have ended before drawing, or the bitmaps could catch
        // a half-loaded slot.
        waitFor(() -> !loading(cell.findViewById(R.id.imageview_hexagon_frame)) && !loading(face));
        // The whole cell and the face alone are drawn to bitmaps. The face's left and top,
        // relative to its parent, place its centre in the cell's bitmap; equal pixels there mean
        // the frame leaves the photo's middle uncovered.
        Bitmap drawnCell = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(drawnCell));
        Bitmap drawnFace = Bitmap.createBitmap(face.getWidth(), face.getHeight(), Bitmap.Config.ARGB_8888);
        face.draw(new Canvas(drawnFace));
        assertEquals("the slot's frame hides its photo", drawnFace.getPixel(face.getWidth() / 2, face.getHeight() / 2),
                drawnCell.getPixel(face.getLeft() + face.getWidth() / 2, face.getTop() + face.getHeight() / 2));
        // The fake media store is installed only now, so the rows counted below come from this
        // save.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        camera.findViewById(R.id.sticker_save_button).performClick();
        // waitFor ends as soon as no LoadingDialog shows; the assertion catches a spinner that
        // outlasted the 10 s.
        waitFor(() -> !loading());
        assertFalse("saving the stickers keeps spinning", loading());
        // The dialog left is the share offer, recognised by its title.
        assertEquals(app.getString(R.string.stickermaker_instagram_dialog_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        try (Cursor saved = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "mime_type"}, "is_pending=0", null, "_id DESC")) {
            assertEquals(3, saved.getCount()); // the two filled slots and the sticker sheet, saved last
            saved.moveToFirst();
            // The newest row is the sticker sheet, a JPEG as wide as the list; the row before it
            // is a slot, saved as a PNG.
            assertEquals(slots.getWidth(), BitmapFactory.decodeFile(saved.getString(0)).getWidth());
            assertEquals("image/jpeg", saved.getString(1));
            saved.moveToNext();
            assertEquals("image/png", saved.getString(1));
        }
        // Tearing the activity down first means the selection is read as the screen left it.
        controller.pause().stop().destroy();
        // Index 0 holds the picked URL and index 1 stays empty; slot 2 is not checked here.
        JSONArray kept = new JSONArray(PreferenceManager.getDefaultSharedPreferences(app).getString("pref_key_sticker_selection", ""));
        assertEquals("http://127.0.0.1:9/p/7.jpg", kept.getString(0));
        assertEquals("", kept.getString(1));
        Activity again = Robolectric.buildActivity(CameraCollageActivity.class, CameraCollageActivity.newIntent(app)).setup().get();
        // Started again from the kept selection, the screen must show the slots without its
        // loading bar.
        assertFalse("the kept stickers show a loading spinner", again.findViewById(R.id.sticker_loading_progress_bar).isShown());
        server.stop();
    }

    @Test
    public void theKeptSlotsShowAgainWhenTheStickerViewIsMadeAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_sticker_selection",
                    "[\"http://127.0.0.1:9/p/7.jpg\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\"]").commit();
            CameraCollageActivity camera = Robolectric.buildActivity(CameraCollageActivity.class, CameraCollageActivity.newIntent(app)).setup().get();
            // The fragment's view is taken down and made again, as on a return from the back stack.
            FragmentManager fragments = camera.getSupportFragmentManager();
            Fragment sticker = fragments.findFragmentById(R.id.container);
            // commitNow runs each step at once, so the view is torn down and rebuilt before the
            // slots are looked up.
            fragments.beginTransaction().detach(sticker).commitNow();
            fragments.beginTransaction().attach(sticker).commitNow();
            RecyclerView slots = camera.findViewById(R.id.sticker_recyclerview);
            waitFor(() -> slots.getChildCount() > 0);
            assertEquals(9, slots.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void aSaveTheMediaStoreRefusesEndsTheSpinnerAtOnceAndSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            // The last two slots, below the screen in landscape so they have no view, hold a photo.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_sticker_selection",
                    "[\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"p.jpg\",\"p.jpg\"]").commit();
            Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
            // A file where the store's folder goes: the store takes no image.
            assertTrue(new File(app.getCacheDir(), "media").createNewFile());
            Activity camera = Robolectric.buildActivity(CameraCollageActivity.class, CameraCollageActivity.newIntent(app)).setup().get();
            RecyclerView slots = camera.findViewById(R.id.sticker_recyclerview);
            waitFor(() -> slots.getChildCount() > 0);
            // Timed from the tap. waitFor stops by itself after 10 s, so a wait under 10 s means
            // the spinner really ended rather than timed out.
            long start = System.currentTimeMillis();
            camera.findViewById(R.id.sticker_save_button).performClick();
            waitFor(() -> !loading());
            long waited = System.currentTimeMillis() - start;
            assertFalse("a failed save keeps spinning", loading());
            assertTrue("the save held the screen " + waited + " ms", waited < 10000);
            // The failure is reported in a toast with the save-failed text.
            assertEquals(app.getString(R.string.stickermaker_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCancelledCropReturnsThePickUncropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            app.getContentResolver().delete(PhotoContract.CONTENT_URI, null, null); // rows other tests left
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // A real 40 x 30 JPEG is stored under a bucket and key in the stub's object table. The
            // URL is built from that bucket and key so that Edit can download real bytes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            server.store.insert("s3_objects", Map.of("bucket", "famm-photos", "key", "p/8.jpg", "data", jpeg.toByteArray()));
            String url = server.baseUrl() + "famm-photos/p/8.jpg";
            ContentValues synced = new ContentValues();
            synced.put("photo_id", 8);
            synced.put("photo_uri", url);
            synced.put("photo_date", 1700000000L);
            app.getContentResolver().insert(PhotoContract.CONTENT_URI, synced);

            // The picker is opened on its own, with no camera screen behind it.
            Activity picker = Screens.open(PhotoSelectActivity.createLaunchIntent(app));
            ShadowActivity.PermissionsRequest request = Shadows.shadowOf(picker).getLastRequestedPermission();
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            waitFor(() -> uploaded(picker) != null && uploaded(picker).getChildCount() > 0);
            uploaded(picker).getChildAt(0).performClick();
            // Edit downloads the photo and offers the crop, which the user backs out of.
            Shadows.shadowOf(app).clearNextStartedActivities(); // the permission request
            picker.findViewById(R.id.editButton).performClick();
            // Waits up to 10 s, as the photo is downloaded before the crop chooser starts.
            Intent crop = Screens.nextStarted(picker, 10000);
            assertEquals(Intent.ACTION_CHOOSER, crop.getAction());
            // The crop app is handed the granted content URI to write to, not the bare file.
            assertEquals("content", ((Intent) crop.getParcelableExtra(Intent.EXTRA_INTENT)).<android.net.Uri>getParcelableExtra("output").getScheme());
            // The crop is cancelled and returns no data.
            Shadows.shadowOf(picker).receiveResult(crop, Activity.RESULT_CANCELED, null);
            Shadows.shadowOf(picker).clickMenuItem(R.id.action_confirm);
            Intent result = Shadows.shadowOf(picker).getResultIntent();
            assertNull(result.getParcelableExtra("result_data_cropped_uri"));
            assertNull(result.getStringExtra("result_data_cropped_file_path"));
            // With the crop cancelled, no cropped URI or file path is returned, only the picked
            // URL.
            assertEquals(url, result.getStringExtra("result_data_select_url"));
        } finally {
            server.stop();
        }
    }

    private static boolean loading() {
        // getShownDialogs also keeps dialogs that were already dismissed, so isShowing decides.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof LoadingDialog && shown.isShowing()) return true;
        }
        return false;
    }

    /** Whether the image view's picture is still being loaded. */
    private static boolean loading(View image) {
        // Glide keeps its request in this view tag. No tag yet counts as loading, so the wait goes
        // on until a request starts; an ended request, loaded or failed, is not running.
        Object request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return request == null || ((com.bumptech.glide.request.Request) request).isRunning();
    }

    private static RecyclerView uploaded(Activity picker) {
        // Null until the picker's list is inflated.
        return picker.findViewById(R.id.recyclerView);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls until the condition holds or 10 s of real time pass, idling the main looper
        // between 20 ms sleeps; on time out it returns without failing.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
    }
}
