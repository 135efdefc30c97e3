/*
 * One test seeds last month's photo with CollageMenuTest.lastMonthsPhoto, opens the detail screen
 * straight at that month and waits until the photo's date shows. It then uses the share item and
 * the download item in turn, and checks that each written image has the collage view's size.
 * savedImage reads the result from DeviceMediaStore, which is installed as the media store only
 * before the download.
 */
package com.sylavo.tfam.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.DeviceMediaStore;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import stubserver.FammServer;

/**
 * An ended month's collage detail, shared from its menu: the collage as drawn on the screen is
 * written to a JPEG and handed to the share chooser through the app's file provider; saved from the
 * same menu, it lands in the device's media store.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageDetailTest {

    @Test
    public void sharingHandsTheDrawnCollageToTheChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            YearMonth last = CollageMenuTest.lastMonthsPhoto(server, userId);
            // A one-month list with index 0 opens that month.
            Activity detail = Screens.open(CollageDetailActivity.createIntent(app, new ArrayList<>(List.of(last.toString())), 0));
            // The seeded photo was taken on the 15th, so this text showing means the month's
            // photos have loaded; the loop polls for up to 10 s.
            String date = String.format("%d/%02d/15", last.getYear(), last.getMonthValue());
            for (long end = System.currentTimeMillis() + 10000; !Screens.texts(detail).contains(date) && System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
            }

            Shadows.shadowOf(detail).clickMenuItem(R.id.action_fs_collage_share);
            Intent chooser = Screens.nextStarted(detail, 5000);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.sylavo.tfam.androidx.core.content.FileProvider", image.getAuthority());
            // The shared file is looked up in the cache dir by the URI's last segment, so the
            // provider must expose it under its file name.
            Bitmap shared = BitmapFactory.decodeFile(new File(app.getCacheDir(), image.getLastPathSegment()).getPath());
            View collage = detail.findViewById(R.id.collage);
            assertEquals(collage.getWidth(), shared.getWidth());
            assertEquals(collage.getHeight(), shared.getHeight());
            // Guards against the view and the image both being zero-sized.
            assertTrue(collage.getWidth() > 0);

            Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
            Shadows.shadowOf(detail).clickMenuItem(R.id.action_fs_collage_download);
            // Polls for up to 10 s until a saved row that is no longer pending appears.
            for (long end = System.currentTimeMillis() + 10000; savedImage(app) == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
            }
            Bitmap saved = BitmapFactory.decodeFile(savedImage(app));
            assertEquals(collage.getWidth(), saved.getWidth());
            assertEquals(collage.getHeight(), saved.getHeight());
            // One more idle lets the dialog's dismissal run before the check.
            ShadowLooper.idleMainLooper();
            assertFalse("the saving dialog stays open", ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop();
        }
    }

    /** The path of the image saved last in the device's media store, once no longer pending. */
    private static String savedImage(Application app) {
        // _data holds the file path, is_pending=0 skips rows still being written, and _id DESC
        // puts the newest row first; with no row the result is null.
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, "is_pending=0", null, "_id DESC")) {
            return rows.moveToFirst() ? rows.getString(0) : null;
        }
    }
}
