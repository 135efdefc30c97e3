package com.sylavo.tfam.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.album.AlbumItemType;
import com.sylavo.tfam.album.AlbumTest;
import com.sylavo.tfam.testing.DeviceMediaStore;
import com.sylavo.tfam.testing.RecordingJobScheduler;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;
import com.sylavo.tfam.upload.preview.PhotoVideoUploadPreviewActivity;
import com.sylavo.tfam.upload.preview.VideoPreviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import app.gallery.PhotoHolderData;
import app.gallery.PhotoVideoUploadAdapter;
import app.gallery.VideoItem;
import stubserver.FammServer;

/** Job 3: the home button's picker lists the device's photos and videos; the day's check ticks both, a video is ticked, a photo chosen in the preview; both are uploaded and listed in the album. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingJobScheduler.class)
public class PickUploadTest {

    /** A photo or video file on the device and its media store row, taken an hour ago. */
    private static Uri deviceMedia(Application app, String name, Uri collection) throws IOException {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        mediaInfo(file.getPath());
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("bucket_id", "1");
        row.put("bucket_display_name", "Camera");
        row.put("datetaken", System.currentTimeMillis() - 3600_000L);
        row.put("date_added", System.currentTimeMillis() / 1000 - 3600);
        row.put("_display_name", name);
        row.put("duration", 5000);
        return app.getContentResolver().insert(collection, row);
    }

    /** What the device's media retriever reads from a video file: 5 s of 40x30 frames. */
    private static void mediaInfo(String path) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30");
        ShadowMediaMetadataRetriever.addFrame(path, 2_500_000L, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
    }

    /** The picker's first cell holding an item of the type, once the grid has loaded. */
    private static View cell(RecyclerView grid, Class<?> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            PagedList<?> items = ((PhotoVideoUploadAdapter) grid.getAdapter()).getCurrentList();
            for (int p = 0; p < grid.getChildCount(); p++) {
                int position = grid.getChildAdapterPosition(grid.getChildAt(p));
                if (items != null && position >= 0 && type.isInstance(items.get(position))) return grid.getChildAt(p);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the picker");
    }

    /** Waits for the picker's title (what it counts as selected). */
    private static void awaitTitle(Activity picker, String title) throws InterruptedException {
        for (int i = 0; i < 200 && !Screens.texts(picker).contains(title); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(Screens.texts(picker).toString(), Screens.texts(picker).contains(title));
    }

    private static boolean hasVideo(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == AlbumItemType.VIDEO.getViewType()) return true;
        }
        return false;
    }

    /** A video's preview stays open when the screen turns (its page could not be made again, so the app closed). */
    @Test
    public void videoPreviewStaysOpenWhenTheScreenTurns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
            Uri video = deviceMedia(app, "VID_1.mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            ActivityController<PhotoVideoUploadPreviewActivity> preview = Robolectric.buildActivity(PhotoVideoUploadPreviewActivity.class,
                    PhotoVideoUploadPreviewActivity.VideoUploadPreviewIntents.createIntent(app, ContentUris.parseId(video), null, "")).setup();
            for (int i = 0; i < 200 && preview.get().getSupportFragmentManager().getFragments().isEmpty(); i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            preview.recreate();
            assertTrue(preview.get().getSupportFragmentManager().getFragments().get(0) instanceof VideoPreviewFragment);
        } finally {
            server.stop();
        }
    }

    @Test
    public void pickedPhotoAndVideoAreUploadedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
            Uri photo = deviceMedia(app, "IMG_1.jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            Uri video = deviceMedia(app, "VID_1.mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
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
            // The folder row offers the Camera folder beside All, each with a cover of a set size (each folder took the row's whole width, so Camera stood off screen).
            cell(grid, PhotoHolderData.class);
            assertTrue(Screens.texts(picker).toString(), Screens.texts(picker).contains("Camera"));
            View cover = ((RecyclerView) grid.getChildAt(0)).getChildAt(1).findViewById(R.id.icon);
            assertTrue("a folder's cover is " + cover.getWidth() + "x" + cover.getHeight(), cover.getHeight() >= grid.getWidth() / 8);
            // The chosen folder is marked (its mark had no size, so no folder looked chosen).
            Screens.tap((View) cover.getParent());
            View mark = ((View) cover.getParent()).findViewById(R.id.checkedBorder);
            assertTrue("the chosen folder's mark is " + mark.getWidth() + "x" + mark.getHeight(), mark.isShown() && mark.getHeight() > 0 && mark.getWidth() > 0);
            // The day's check selects both of its items, and clears them again; a tap on a cell's check box selects the cell.
            Supplier<View> day = () -> ((View) grid.findViewById(R.id.sectionText).getParent()).findViewById(R.id.checkBox);
            for (View shown : new View[]{cell(grid, VideoItem.class).findViewById(R.id.photo), cell(grid, PhotoHolderData.class).findViewById(R.id.image)}) {
                assertTrue("a cell's image is " + shown.getWidth() + "x" + shown.getHeight(), shown.getHeight() >= grid.getWidth() / 6);
            }
            // The video's length, in white, lies on its image (below it, on the light page, it could not be read).
            int[] image = new int[2], length = new int[2];
            cell(grid, VideoItem.class).findViewById(R.id.photo).getLocationInWindow(image);
            cell(grid, VideoItem.class).findViewById(R.id.videoDuration).getLocationInWindow(length);
            assertTrue("the video's length stands " + (length[1] - image[1]) + " px below its image's top", length[1] > image[1]
                    && length[1] + cell(grid, VideoItem.class).findViewById(R.id.videoDuration).getHeight() <= image[1] + cell(grid, VideoItem.class).findViewById(R.id.photo).getHeight());
            Screens.tap(day.get());
            awaitTitle(picker, app.getString(R.string.c_selected_photos, 1, 1));
            Screens.tap(day.get());
            awaitTitle(picker, app.getString(R.string.c_select_photos));
            Screens.tap(cell(grid, VideoItem.class).findViewById(R.id.checkBox));
            awaitTitle(picker, app.getString(R.string.c_selected_photos, 0, 1));
            cell(grid, PhotoHolderData.class).performLongClick();

            Intent previewIntent = Screens.nextStarted(picker, 5000);
            Activity preview = Screens.open(previewIntent);
            ViewPager2 pager = preview.findViewById(R.id.pager);
            for (int i = 0; i < 200 && pager.getAdapter().getItemCount() == 0; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // Its close button shows on its light toolbar (the placeholder was white).
            Drawable close = ((Toolbar) preview.findViewById(R.id.toolbar)).getNavigationIcon();
            assertTrue("the close button is near white", Color.luminance(((BitmapDrawable) close).getBitmap().getPixel(4, 4)) < 0.5f);
            Shadows.shadowOf(preview).clickMenuItem(R.id.selectMenuItem);
            assertEquals(photo, Shadows.shadowOf(preview).getResultIntent().getData());
            Shadows.shadowOf(picker).receiveResult(previewIntent, Activity.RESULT_OK, Shadows.shadowOf(preview).getResultIntent());
            picker.findViewById(R.id.actionButton).performClick();
            Shadows.shadowOf(permission).receiveResult(pickerIntent, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
            Shadows.shadowOf(home).receiveResult(permissionIntent, Activity.RESULT_OK, Shadows.shadowOf(permission).getResultIntent());
            RecordingJobScheduler.runWork("com.sylavo.tfam.transfer.PhotoUploadService");
            RecordingJobScheduler.runWork("com.sylavo.tfam.transfer.VideoEncodingService");
            String encoded = null;
            for (int i = 0; i < 200 && encoded == null; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                for (Object[] w : RecordingJobScheduler.work) {
                    encoded = ((JobWorkItem) w[1]).getIntent().getStringExtra("output_file_path");
                }
            }
            mediaInfo(encoded);
            RecordingJobScheduler.runWork("com.sylavo.tfam.transfer.VideoUploadService");

            List<Map<String, Object>> photos = server.store.all("photos");
            assertEquals(1, photos.size());
            assertEquals(1, server.store.all("videos").size());
            RecyclerView list = AlbumTest.showAlbum(0);
            RecordingJobScheduler.runWork("com.sylavo.tfam.sync.VideoSyncService");
            Object url = photos.get(0).get("image_url");
            for (int i = 0; i < 200 && !ShareUploadTest.listed(list, url); i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue(ShareUploadTest.listed(list, url));
            // The synced photo stands for the picked one: listed once, and the pull's upload sends nothing again
            // (the pending row stayed beside the synced one, so the album showed the photo twice and each pull sent it once more).
            assertEquals(1, AlbumTest.photos(list));
            RecordingJobScheduler.runWork("com.sylavo.tfam.transfer.PhotoUploadService");
            assertEquals(1, server.store.all("photos").size());
            for (int i = 0; i < 200 && !hasVideo(list); i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue(hasVideo(list));
        } finally {
            server.stop();
        }
    }

    /** A video handed over as a file keeps the date its file was recorded (it took the time of the upload). */
    @Test
    public void videoFileKeepsItsRecordedDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            assertEquals(1577934245L, encodedVideoDate(app, "VID_2.mp4", "20200102T030405.000Z"));
        } finally {
            RecordingJobScheduler.work.clear(); // the video's upload is not run here
            server.stop();
        }
    }

    /** A video file whose container holds no date is still sent on, dated now (it was rejected). */
    @Test
    public void videoFileWithoutADateIsStillUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            long before = System.currentTimeMillis() / 1000;
            long date = encodedVideoDate(app, "VID_3.mp4", null);
            assertTrue(String.valueOf(date), date >= before);
        } finally {
            RecordingJobScheduler.work.clear(); // the video's upload is not run here
            server.stop();
        }
    }

    /**
     * Hands a video file (its container dated {@code recorded}, or undated when null) to the encoding service and
     * returns the date, in seconds, that the service passes on to the upload (0 when it passes nothing on).
     */
    private static long encodedVideoDate(Application app, String name, String recorded) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        mediaInfo(file.getPath());
        if (recorded != null) {
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DATE, recorded);
        }
        com.sylavo.tfam.transfer.VideoEncodingService.Companion.enqueue(app, Uri.fromFile(file), "s1", 1);
        RecordingJobScheduler.runWork("com.sylavo.tfam.transfer.VideoEncodingService");
        long date = 0;
        for (int i = 0; i < 200 && date == 0; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            for (Object[] w : RecordingJobScheduler.work) {
                date = ((JobWorkItem) w[1]).getIntent().getLongExtra("video_date", 0);
            }
        }
        return date;
    }
}
