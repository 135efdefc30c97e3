/*
 * Exercises downloads against a local FammServer under Robolectric. RecordingJobScheduler is
 * installed as a shadow so the test can run the named sync and transfer jobs itself.
 * DeviceMediaStore is registered under the media store authority so saved files can be queried
 * back. The test seeds a photo's bytes, plus a video row and its bytes, in the server store and
 * syncs the video into the album. It downloads the photo from its detail, pages to the video,
 * plays it, downloads it by running the download job and then the insert job, and deletes it. The
 * server is stopped in finally.
 */
package com.sylavo.tfam.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.sylavo.tfam.R;
import com.sylavo.tfam.album.AlbumItemType;
import com.sylavo.tfam.album.AlbumTest;
import com.sylavo.tfam.testing.DeviceMediaStore;
import com.sylavo.tfam.testing.RecordingJobScheduler;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubserver.FammServer;

/** Job 2: a photo tapped in the album and the video paged to beside it are downloaded into the device's media store; the video plays from its link and is deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingJobScheduler.class)
public class DownloadTest {

    /**
     * Same polling as in DetailTest: up to 200 rounds of 50 ms looper time plus a 20 ms sleep,
     * ending silently on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The album list's first item of the type, or -1. */
    private static int position(RecyclerView list, AlbumItemType type) {
        // A linear scan, so the result tracks the adapter as items arrive. Each caller below asks
        // again rather than reusing an older position.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            if (list.getAdapter().getItemViewType(p) == type.getViewType()) return p;
        }
        return -1;
    }

    /** The bytes of the file saved last in the media store collection, once it is no longer pending. */
    private static byte[] saved(Application app, Uri collection) {
        // The query reads the file path column, skips rows still marked pending, and orders newest
        // first by id.
        try (Cursor rows = app.getContentResolver().query(collection, new String[]{"_data"}, "is_pending=0", null, "_id DESC")) {
            // With no row it returns null, which is what await polls on. With a row it reads the
            // whole file at that path.
            return rows.moveToFirst() ? Files.readAllBytes(new File(rows.getString(0)).toPath()) : null;
        } catch (IOException e) {
            // The IOException is rethrown unchecked so the method can be called inside the
            // BooleanSupplier lambdas.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void photoAndVideoAreDownloadedToTheDeviceAndTheVideoDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            // Without this provider, the media store queries in saved would have nowhere to go.
            Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
            RecyclerView list = AlbumTest.openAlbum(server, 1);
            String photoUrl = (String) server.store.all("photos").get(0).get("image_url");
            // The photo's bytes are plain text. The download must copy them unchanged, and
            // assertArrayEquals checks that byte for byte.
            byte[] photo = "stand-in jpeg bytes".getBytes(StandardCharsets.UTF_8);
            server.store.insert("s3_objects", Map.of("bucket", "famm-photos", "key", photoUrl.replace(server.baseUrl() + "famm-photos/", ""), "data", photo));
            Object familyId = server.store.all("users").get(0).get("family_id");
            byte[] clip = "stand-in mp4 bytes".getBytes(StandardCharsets.UTF_8);
            // The key matches video_object_name below, so both the player url and the download
            // point at these bytes.
            server.store.insert("s3_objects", Map.of("bucket", "famm-videos", "key", "videos/" + familyId + "/clip.mp4", "data", clip));
            // Map.of takes at most ten pairs and this call already has ten. The eleventh key,
            // feed_content, is added with put on a HashMap copy.
            Map<String, Object> video = new HashMap<>(Map.of("family_id", familyId, "user_id", server.store.all("users").get(0).get("id"),
                    "video_id", 31, "video_hash", "vhash", "video_date", 1700000000L, "video_object_name", "videos/" + familyId + "/clip.mp4",
                    "thumbnail_object_name", "videos/" + familyId + "/clip.jpg", "reg_date", 1700000000L, "length", 5, "tier", 0));
            video.put("feed_content", "feed_v");
            server.store.insert("videos", video);
            File downloaded = new File(app.getCacheDir(), "clip.mp4");
            // Registers a 5000 ms duration with no preparation delay for the FileProvider uri of
            // cache/clip.mp4. ShadowMediaPlayer can then prepare the file the video download
            // writes. getUriForFile throws if no provider with that authority covers the file.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, FileProvider.getUriForFile(app,
                    "com.sylavo.tfam.androidx.core.content.FileProvider", downloaded)), new ShadowMediaPlayer.MediaInfo(5000, 0));
            // Runs the video sync job, then waits for a VIDEO item to appear in the album list.
            RecordingJobScheduler.runWork("com.sylavo.tfam.sync.VideoSyncService");
            await(() -> position(list, AlbumItemType.VIDEO) >= 0);
            list.scrollToPosition(position(list, AlbumItemType.VIDEO));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            View thumbnail = list.findViewHolderForAdapterPosition(position(list, AlbumItemType.VIDEO)).itemView.findViewById(R.id.icon);
            // A video cell must be at least a sixth of the list's width tall.
            assertTrue("a video's cell is " + thumbnail.getWidth() + "x" + thumbnail.getHeight(), thumbnail.getHeight() >= list.getWidth() / 6);
            // Once the S3 session has come, the cell shows the video's thumbnail (a cell bound before it stayed a plain grey square).
            Supplier<Object> shown = () -> ((ImageView) list.findViewHolderForAdapterPosition(position(list, AlbumItemType.VIDEO)).itemView.findViewById(R.id.icon)).getDrawable();
            // A ColorDrawable is the plain placeholder. The wait ends when a thumbnail replaces
            // it, and the assertion repeats the check because await does not fail on timeout.
            await(() -> !(shown.get() instanceof ColorDrawable));
            assertFalse(shown.get() instanceof ColorDrawable);

            // The photo's position is looked up again because the synced video may have shifted
            // items.
            int position = position(list, AlbumItemType.PHOTO);
            list.scrollToPosition(position);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            Activity detail = Screens.open(Screens.nextStarted((Activity) list.getContext(), 5000));
            assertEquals(AlbumDetailActivity.class, detail.getClass());
            await(() -> detail.findViewById(R.id.action_button) != null && detail.findViewById(R.id.action_button).isEnabled());
            Shadows.shadowOf(detail).clickMenuItem(R.id.photodetail_download);
            // Polls until a non-pending image row exists, then compares its file with the seeded
            // bytes.
            await(() -> saved(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI) != null);
            assertArrayEquals(photo, saved(app, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));

            ViewPager2 pager = detail.findViewById(R.id.pager);
            // 1 - current flips between pages 0 and 1 (0 goes to 1, 1 goes to 0), so the other
            // item is reached whichever page opened first. Passing false jumps without animation.
            pager.setCurrentItem(1 - pager.getCurrentItem(), false);
            // The comment button becoming enabled marks the video page as loaded before its
            // thumbnail is tapped.
            await(() -> detail.findViewById(R.id.write_comment_button) != null && detail.findViewById(R.id.write_comment_button).isEnabled());
            detail.findViewById(R.id.video_thumbnail).performClick();
            Activity play = Screens.open(Screens.nextStarted(detail, 5000));
            assertEquals(VideoPlayActivity.class, play.getClass());
            PlayerView player = play.findViewById(R.id.player);
            // The video takes the whole screen, under its toolbar and loading spinner (they pushed it down, and it jumped as the toolbar hid).
            assertEquals(((View) player.getParent()).getHeight(), player.getHeight());
            await(() -> player.getPlayer() != null);
            // Playback streams from the server's bucket url, not from the downloaded cache file.
            assertEquals(server.baseUrl() + "famm-videos/videos/" + familyId + "/clip.mp4",
                    String.valueOf(player.getPlayer().getCurrentMediaItem().localConfiguration.uri));
            // The download is chosen from the detail's menu, not the player's. The jobs then run
            // in order: download, then insert into the media store.
            Shadows.shadowOf(detail).clickMenuItem(R.id.menu_action_download);
            RecordingJobScheduler.runWork("com.sylavo.tfam.transfer.VideoDownloadService");
            RecordingJobScheduler.runWork("com.sylavo.tfam.transfer.VideoInsertService");
            // This is asserted at once with no await, so the test relies on both runWork calls
            // having finished their work.
            assertArrayEquals(clip, saved(app, MediaStore.Video.Media.EXTERNAL_CONTENT_URI));

            // Confirms the delete dialog and waits for the detail to finish. The videos table must
            // then be empty.
            Shadows.shadowOf(detail).clickMenuItem(R.id.menu_action_delete);
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(detail::isFinishing);
            assertTrue(detail.isFinishing());
            assertTrue(server.store.all("videos").isEmpty());
        } finally {
            server.stop();
        }
    }
}
