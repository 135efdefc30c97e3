/*
 * Drives shares into SplashActivity end to end against a local test server and a recording job
 * scheduler. A single shared photo is served by a test provider under the photos app's authority,
 * the permission request is answered by hand, the queued photo upload is run, and the test polls
 * until the album lists the uploaded photo's url. A mixed share then checks that each uri lands in
 * its own upload's work item. Another test checks that the splash finishes after handing off, and
 * a third feeds the photo upload service a missing file and an empty run and reads the broadcast
 * states.
 */
package com.sylavo.tfam.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobWorkItem;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.album.AlbumCursorLoader;
import com.sylavo.tfam.album.AlbumTest;
import com.sylavo.tfam.testing.RecordingJobScheduler;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;
import com.sylavo.tfam.transfer.PhotoUploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import provider.PhotoContract;
import stubserver.FammServer;

/** Job 3: a photo shared into the app from the photos app (the user allows the photos permission when asked) is uploaded to S3 and comes back in the family's album; photos and videos shared together go to their uploads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingJobScheduler.class)
public class ShareUploadTest {

    /** The photos app's provider on this device: one shared photo file. */
    public static class PhotosAppProvider extends ContentProvider {
        /**
         * Set by the test before the provider is queried; query reads its path on every call.
         */
        static File photo;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection and selection and returns one row: the file path, datetaken
         * in milliseconds and date_added in seconds, both the same instant (1700000000000 ms is
         * 1700000000 s).
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, "datetaken", "date_added"});
            cursor.addRow(new Object[]{photo.getPath(), 1700000000000L, 1700000000L});
            return cursor;
        }
        /**
         * Every uri reports image/jpeg, so the share is read as a photo.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes do nothing; the tests only read from this provider.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Reads the album adapter's private differ field by reflection, so renaming that field breaks
     * this helper and every test that calls it. It returns true once any Photo item's url equals
     * the given one, and false for an empty list.
     */
    public static boolean listed(RecyclerView list, Object url) {
        for (Object item : ((AsyncListDiffer<?>) ReflectionHelpers.getField(list.getAdapter(), "differ")).getCurrentList()) {
            if (item instanceof AlbumCursorLoader.AlbumItem.Photo && ((AlbumCursorLoader.AlbumItem.Photo) item).getUrl().equals(url)) return true;
        }
        return false;
    }

    @Test
    public void sharedPhotoIsUploadedAndListedInTheAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            // The 40x30 blue JPEG is written before the provider is registered and the share is
            // sent, so the first query points at a real file.
            PhotosAppProvider.photo = new File(app.getCacheDir(), "shared.jpg");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(PhotosAppProvider.photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The authority matches the share uri's host, so the content resolver routes queries
            // for that uri to PhotosAppProvider.
            Robolectric.setupContentProvider(PhotosAppProvider.class, "com.google.android.apps.photos.contentprovider");
            TestServer.signIn(app, server);
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

            Intent share = new Intent(Intent.ACTION_SEND).setClass(app, SplashActivity.class).setType("image/jpeg")
                    .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/mediakey%3A1/ORIGINAL"));
            Activity splash = Robolectric.buildActivity(SplashActivity.class, share).setup().get();
            // The app asks for the photos and videos permissions; the user taps Allow.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Screens.nextStarted(splash, 20000).getAction());
            ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(splash).getLastRequestedPermission();
            assertEquals(List.of(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO), List.of(asked.requestedPermissions));
            // Permissions are granted before the callback is called, so checks inside it see them
            // granted; the results array matches the two requested permissions in order.
            Shadows.shadowOf(app).grantPermissions(asked.requestedPermissions);
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            Intent home = Screens.nextStarted(splash, 20000);
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            // Runs the upload work queued from the share; without it no photo reaches the server.
            RecordingJobScheduler.runWork("com.sylavo.tfam.transfer.PhotoUploadService");

            List<Map<String, Object>> photos = server.store.all("photos");
            assertEquals(1, photos.size());
            // One photo row and one S3 object show the shared photo was sent once.
            assertEquals(1, server.store.all("s3_objects").size());
            RecyclerView list = AlbumTest.showAlbum(0);
            Object url = photos.get(0).get("image_url");
            // Polls up to 200 rounds, each advancing the main looper by 50 ms and sleeping 20 ms
            // of real time, because the album loads asynchronously.
            for (int i = 0; i < 200 && !listed(list, url); i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue(listed(list, url));

            // Photos and videos shared together (type */*): each goes to its upload by its uri.
            Uri image = Uri.parse("content://com.google.android.apps.photos.contentprovider/-1/1/content%3A%2F%2Fmedia%2Fexternal%2Fimages%2Fmedia%2F11/ORIGINAL/NONE/image%2Fjpeg/1");
            Uri video = Uri.parse("content://com.google.android.apps.photos.contentprovider/-1/2/content%3A%2F%2Fmedia%2Fexternal%2Fvideo%2Fmedia%2F12/ORIGINAL/NONE/video%2Fmp4/2");
            Intent both = new Intent(Intent.ACTION_SEND_MULTIPLE).setPackage(app.getPackageName()).setType("*/*")
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(List.of(image, video)));
            assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(both, 0).activityInfo.name);
            splash = Robolectric.buildActivity(SplashActivity.class, both.setClass(app, SplashActivity.class)).setup().get();
            assertEquals(HomeActivity.class.getName(), Screens.nextStarted(splash, 20000).getComponent().getClassName());
            List<Object> shared = new ArrayList<>();
            // Each recorded entry holds its JobWorkItem at index 1. Photo work carries its uris
            // under fileList, and video work carries a single video_file_uri.
            for (Object[] w : RecordingJobScheduler.work) {
                Intent work = ((JobWorkItem) w[1]).getIntent();
                if (work.hasExtra("fileList")) shared.addAll(work.getParcelableArrayListExtra("fileList"));
                if (work.hasExtra("video_file_uri")) shared.add(work.getParcelableExtra("video_file_uri"));
            }
            // The list follows recorded order, so this needs the photo's work recorded before the
            // video's and no other item carrying either extra.
            assertEquals(List.of(image, video), shared);
        } finally {
            server.stop();
        }
    }

    /** A share hands over to Home and closes the splash, so going back does not run it again. */
    @Test
    public void sharedMediaClosesTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            // With these permissions granted up front the splash has nothing to ask, so it goes
            // straight to Home.
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
            Uri video = Uri.parse("content://com.google.android.apps.photos.contentprovider/-1/2/content%3A%2F%2Fmedia%2Fexternal%2Fvideo%2Fmedia%2F12/ORIGINAL/NONE/video%2Fmp4/2");
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setClass(app, SplashActivity.class).setType("*/*")
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(List.of(video)));
            Activity splash = Robolectric.buildActivity(SplashActivity.class, share).setup().get();
            assertEquals(HomeActivity.class.getName(), Screens.nextStarted(splash, 20000).getComponent().getClassName());
            // isFinishing shows the splash called finish after starting Home.
            assertTrue(splash.isFinishing());
        } finally {
            // work is a static list; clearing it keeps the queued video encoding item from
            // reaching a later test.
            RecordingJobScheduler.work.clear(); // the video's encoding is not run here
            server.stop();
        }
    }

    /** The upload states without a file to send: a share whose file is gone fails, a run with nothing pending reports none. */
    @Test
    public void uploadStatesWithoutAFileToSend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            List<String> states = new ArrayList<>();
            IntentFilter filter = new IntentFilter();
            // All four outcomes are listened for, so an unexpected SUCCESS or FAIL_TRANSFER would
            // show up in states.
            for (String state : new String[]{"FAIL_FILE_IO", "NONE", "SUCCESS", "FAIL_TRANSFER"}) {
                filter.addAction("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_" + state);
            }
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                // substring(36) drops the 36-character prefix com.sylavo.tfam.ACTION_PHOTO_UPLOAD_
                // and leaves the state, for example FAIL_FILE_IO.
                @Override public void onReceive(Context context, Intent intent) { states.add(intent.getAction().substring(36)); }
            }, filter);
            // gone.jpg is never created, so this single upload cannot read its file.
            PhotoUploadService.Companion.enqueueSingle(app, Uri.fromFile(new File(app.getCacheDir(), "gone.jpg")));
            RecordingJobScheduler.runWork("com.sylavo.tfam.transfer.PhotoUploadService");
            PhotoUploadService.Companion.enqueueWithoutFiles(app);
            RecordingJobScheduler.runWork("com.sylavo.tfam.transfer.PhotoUploadService");
            // Delivers the local broadcasts posted to the main looper before states is read.
            ShadowLooper.idleMainLooper();
            // The order follows the two runs: the missing file fails first, then the empty run
            // reports NONE.
            assertEquals(List.of("FAIL_FILE_IO", "NONE"), states);
            try (Cursor rows = app.getContentResolver().query(PhotoContract.CONTENT_URI, null, null, null, null)) {
                // Neither run leaves a pending photo row behind.
                assertEquals(0, rows.getCount());
            }
            assertTrue(server.store.all("s3_objects").isEmpty());
        } finally {
            server.stop();
        }
    }
}
