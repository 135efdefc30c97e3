package com.sylavo.tfam.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.album.AlbumTest;
import com.sylavo.tfam.testing.DeviceMediaStore;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.gallery.PhotoVideoUploadAdapter;
import stubserver.FammServer;

/** Job 3: the home button's picker lists the device's photos; one is chosen in its preview, uploaded and listed in the album. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareUploadTest.RecordingJobScheduler.class)
public class PickUploadTest {

    @Test
    public void pickedPhotoIsPreviewedUploadedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        System.setProperty("stubs.s3.endpoint", server.baseUrl().replaceAll("/$", ""));
        try {
            File file = new File(app.getCacheDir(), "IMG_1.jpg");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GREEN);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
            ContentValues row = new ContentValues();
            row.put("_data", file.getPath());
            row.put("bucket_id", "1");
            row.put("bucket_display_name", "Camera");
            row.put("datetaken", System.currentTimeMillis() - 3600_000L);
            row.put("date_added", System.currentTimeMillis() / 1000 - 3600);
            row.put("_display_name", file.getName());
            Uri photo = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            TestServer.signIn(app, server);
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission.POST_NOTIFICATIONS);

            Activity home = Screens.open(HomeActivity.Companion.newPartnerTutorialIntent(app, false, false));
            home.findViewById(R.id.fab).performClick();
            Intent permissionIntent = Screens.nextStarted(home, 5000);
            Activity permission = Screens.open(permissionIntent);
            Intent pickerIntent = Screens.nextStarted(permission, 5000);
            Activity picker = Screens.open(pickerIntent);
            assertEquals(PhotoVideoUploadActivity.class, picker.getClass());
            RecyclerView grid = picker.findViewById(R.id.list);
            View cell = null;
            for (int i = 0; i < 200 && cell == null; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                for (int p = 0; p < grid.getChildCount(); p++) {
                    if (!((PhotoVideoUploadAdapter) grid.getAdapter()).isSectionAt(grid.getChildAdapterPosition(grid.getChildAt(p)))) cell = grid.getChildAt(p);
                }
            }
            cell.performLongClick();

            Intent previewIntent = Screens.nextStarted(picker, 5000);
            Activity preview = Screens.open(previewIntent);
            ViewPager2 pager = preview.findViewById(R.id.pager);
            for (int i = 0; i < 200 && pager.getAdapter().getItemCount() == 0; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            Shadows.shadowOf(preview).clickMenuItem(R.id.selectMenuItem);
            assertEquals(photo, Shadows.shadowOf(preview).getResultIntent().getData());
            Shadows.shadowOf(picker).receiveResult(previewIntent, Activity.RESULT_OK, Shadows.shadowOf(preview).getResultIntent());
            picker.findViewById(R.id.actionButton).performClick();
            Shadows.shadowOf(permission).receiveResult(pickerIntent, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
            Shadows.shadowOf(home).receiveResult(permissionIntent, Activity.RESULT_OK, Shadows.shadowOf(permission).getResultIntent());
            ShareUploadTest.runWork("com.sylavo.tfam.transfer.PhotoUploadService");

            List<Map<String, Object>> photos = server.store.all("photos");
            assertEquals(1, photos.size());
            RecyclerView list = AlbumTest.showAlbum(0);
            Object url = photos.get(0).get("image_url");
            for (int i = 0; i < 200 && !ShareUploadTest.listed(list, url); i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue(ShareUploadTest.listed(list, url));
        } finally {
            System.clearProperty("stubs.s3.endpoint");
            server.stop();
        }
    }
}
