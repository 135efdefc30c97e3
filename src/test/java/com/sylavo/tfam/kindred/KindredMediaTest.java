/*
 * Drives the relative's media screens under Robolectric against the server that TestServer starts.
 * Rows inserted straight into the server's store reach the phone when a sync job's onHandleWork is
 * run by hand. The tests then check the tabs' lists, the detail screens and their save and play
 * actions. refresh, runJob and handleWork play the parts of the swipe gesture and the system's job
 * scheduler. idle advances the main looper by 50 ms and sleeps 20 ms so background threads can
 * post their results, and each wait repeats it at most 100 or 200 times. Pictures takes the media
 * store's place, so saved photos land as files in the app's files folder.
 */
package com.sylavo.tfam.kindred;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.FammServer;

/**
 * Relatives mode: the family's photos and videos reach the relative's phone through the sync
 * services, show in the photo and video tabs and open their details; a photo detail saves the large
 * photo into the phone's pictures; the upload is a notification whose detail lists its photos; a
 * video detail saves the video through the download service and plays it from its signed address.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class KindredMediaTest {

    @Test
    public void syncedPhotosAndVideosOpenTheirDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            FragmentActivity home = KindredHomeTest.openHome(app, server);
            // The photos and video must carry the family the relative joined, which is read from
            // the server's kindreds row.
            Object familyId = server.store.all("kindreds").get(0).get("family_id");
            // Two photos whose photo_date differs by one day (1700000000 + 86400 and + 172800);
            // each one's large image is stored under f/a/p{i}/large with a single byte equal to i,
            // so the saved file later shows which photo was opened.
            for (int i = 1; i <= 2; i++) {
                Map<String, Object> photo = new HashMap<>(Map.of("family_id", familyId, "user_id", 1,
                        "image_url", server.baseUrl() + "famm-photos/f/a/p" + i, "photo_date", 1700000000L + i * 86400L,
                        "width", 4, "height", 3, "session_id", "s1", "reg_date", 1700000000L));
                server.store.insert("photos", photo);
                server.store.insert("s3_objects", Map.of("bucket", "famm-photos", "key", "f/a/p" + i + "/large", "data", new byte[]{(byte) i}));
            }

            KindredPhotoFragment photos = (KindredPhotoFragment) KindredHomeTest.visible(home);
            // The photo tab must reach 1 + 2 + 2 = 5 rows before a row is clicked; the Uri passed
            // in is the grouped view whose observers refresh notifies.
            RecyclerView grid = refresh(app, photos.requireView(), "com.sylavo.tfam.kindred.KindredPhotoSyncService",
                    contract.PhotoGridContract.CONTENT_URI, 1 + 2 + 2);
            // Adapter position 2 opens photo p2, as the saved picture's content, byte 2, confirms
            // further down.
            grid.findViewHolderForAdapterPosition(2).itemView.performClick();
            Activity detail = Screens.open(Shadows.shadowOf(home).getNextStartedActivity());
            assertEquals(KindredPhotoDetailActivity.class, detail.getClass());
            // The detail's layout and its date arrive after the screen opens, so it waits first
            // for the view to exist and then for its text.
            for (int i = 0; i < 100 && detail.findViewById(R.id.text_date) == null; i++) idle();
            TextView photoDate = detail.findViewById(R.id.text_date);
            for (int i = 0; i < 100 && photoDate.length() == 0; i++) idle();
            assertTrue(photoDate.length() > 0);
            // Its toolbar's Save reads light over the black page, and its back button shows there.
            assertTrue(android.graphics.Color.luminance(((TextView) detail.findViewById(R.id.action_save_local)).getCurrentTextColor()) > 0.5);
            android.graphics.drawable.Drawable back = ((androidx.appcompat.widget.Toolbar) detail.findViewById(R.id.toolbar)).getNavigationIcon();
            // The navigation icon is drawn into an 8 by 8 bitmap and its centre pixel at (4, 4) is
            // sampled; GraphicsMode NATIVE makes the canvas produce real pixels, and a luminance
            // above 0.2 means the icon is not drawn dark.
            android.graphics.Bitmap backDrawn = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
            back.setBounds(0, 0, 8, 8);
            back.draw(new android.graphics.Canvas(backDrawn));
            assertTrue(android.graphics.Color.luminance(backDrawn.getPixel(4, 4)) > 0.2);
            // Save downloads the large photo into the phone's pictures.
            Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
            Shadows.shadowOf(detail).clickMenuItem(R.id.action_save_local);
            // The provider's first insert gets the uri ending in 1, so the saved photo is the file
            // pictures/1.
            File saved = new File(app.getFilesDir(), "pictures/1");
            for (int i = 0; i < 100 && !(saved.exists() && saved.length() > 0); i++) idle();
            // Up to 100 idles are spent waiting for a non-empty file, because the download
            // finishes off the main thread.
            assertArrayEquals(new byte[]{2}, java.nio.file.Files.readAllBytes(saved.toPath()));

            // The upload is the notification tab's one row, whose detail lists its photos.
            home.findViewById(R.id.tab_notification).performClick();
            ShadowLooper.idleMainLooper();
            RecyclerView rows = KindredHomeTest.visible(home).requireView().findViewById(R.id.notification_list);
            // The notification list fills asynchronously: it waits until there is an adapter and a
            // bound first row.
            for (int i = 0; i < 100 && (rows.getAdapter() == null || rows.findViewHolderForAdapterPosition(0) == null); i++) idle();
            assertEquals(1, rows.getAdapter().getItemCount());
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            Activity feed = Screens.open(Shadows.shadowOf(home).getNextStartedActivity());
            assertEquals(KindredNotificationDetailMediaActivity.class, feed.getClass());
            RecyclerView feedPhotos = feed.findViewById(R.id.recycler_view);
            for (int i = 0; i < 100 && feedPhotos.findViewHolderForAdapterPosition(1) == null; i++) idle();
            // The feed of the upload shows both photos, which were inserted with the same
            // session_id s1.
            assertEquals(2, feedPhotos.getAdapter().getItemCount());
            feedPhotos.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent feedDetail = Shadows.shadowOf(feed).getNextStartedActivity();
            assertEquals(KindredPhotoDetailActivity.class.getName(), feedDetail.getComponent().getClassName());

            // A video: its tab lists it, its detail saves it through the download service.
            Map<String, Object> video = new HashMap<>(Map.of("family_id", familyId, "user_id", 1,
                    "video_object_name", "videos/f/v1.mp4", "thumbnail_object_name", "videos/f/v1.jpg",
                    "video_date", 1700000000L, "reg_date", 1700000000L, "length", 3000, "video_hash", "h1", "tier", 0));
            // The copy into a HashMap makes the map mutable, so a field can be added after Map.of.
            video.put("feed_content", "");
            // insert returns the stored row; its generated id is what the download job is handed
            // as videoId.
            Object videoId = server.store.insert("videos", video).get("id");
            // The video's body, bytes 1, 2 and 3, is stored in the famm-videos bucket under the
            // row's video_object_name.
            server.store.insert("s3_objects", Map.of("bucket", "famm-videos", "key", "videos/f/v1.mp4", "data", new byte[]{1, 2, 3}));
            home.findViewById(R.id.tab_video).performClick();
            ShadowLooper.idleMainLooper();
            // The video tab must reach 1 + 1 + 1 = 3 rows; position 2 then opens the video's
            // detail.
            RecyclerView videos = refresh(app, KindredHomeTest.visible(home).requireView(),
                    "com.sylavo.tfam.kindred.KindredVideoSyncService", contract.VideoProjection.PROJECTION, 1 + 1 + 1);
            videos.findViewHolderForAdapterPosition(2).itemView.performClick();
            Activity videoDetail = Screens.open(Shadows.shadowOf(home).getNextStartedActivity());
            assertEquals(KindredVideoDetailActivity.class, videoDetail.getClass());
            TextView videoDate = videoDetail.findViewById(R.id.video_date);
            for (int i = 0; i < 100 && videoDate.length() == 0; i++) idle();
            assertTrue(videoDate.length() > 0);
            assertTrue(android.graphics.Color.luminance(((TextView) videoDetail.findViewById(R.id.video_detail_save)).getCurrentTextColor()) > 0.5);
            android.view.View videoPage = (android.view.View) videoDetail.findViewById(R.id.video_thumbnail).getParent();
            // A higher z than the page that holds the thumbnail makes the toolbar draw above the
            // page.
            assertTrue(videoDetail.findViewById(R.id.toolbar_photo_detail).getZ() > videoPage.getZ());
            Shadows.shadowOf(videoDetail).clickMenuItem(R.id.video_detail_save);
            // The save schedules the download service; running its work with the inserted video's
            // id writes the body into the cache folder as v1.mp4, named after the object's last
            // segment.
            runJob(app, "com.sylavo.tfam.kindred.KindredVideoDownloadService", new Intent().putExtra("videoId", ((Number) videoId).intValue()));
            assertArrayEquals(new byte[]{1, 2, 3}, java.nio.file.Files.readAllBytes(new java.io.File(app.getCacheDir(), "v1.mp4").toPath()));
            // Once downloaded, a VideoInsertService job is left pending; the check takes the first
            // pending job whose service class name ends with that name.
            assertEquals("com.sylavo.tfam.transfer.VideoInsertService", app.getSystemService(JobScheduler.class).getAllPendingJobs()
                    .stream().map(j -> j.getService().getClassName()).filter(n -> n.endsWith("VideoInsertService")).findFirst().orElse(null));
            // Play streams the video from its signed address.
            videoDetail.findViewById(R.id.play_button).performClick();
            Activity play = Screens.open(Shadows.shadowOf(videoDetail).getNextStartedActivity());
            androidx.media3.ui.PlayerView player = play.findViewById(R.id.player);
            // The player is attached after the screen opens, so it waits for it before reading the
            // media item.
            for (int i = 0; i < 100 && player.getPlayer() == null; i++) idle();
            // The played uri is the server's base URL, then the bucket, then the object name.
            assertEquals(server.baseUrl() + "famm-videos/videos/f/v1.mp4",
                    player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        } finally {
            server.stop();
        }
    }

    /** A photo detail made anew from its saved state, on a later page than the one asked for, stays on that page. */
    @Test
    public void recreatedPhotoDetailKeepsItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            KindredHomeTest.openHome(app, server);
            Object familyId = server.store.all("kindreds").get(0).get("family_id");
            long newest = 0;
            for (int i = 1; i <= 2; i++) {
                Map<String, Object> photo = new HashMap<>(Map.of("family_id", familyId, "user_id", 1,
                        "image_url", server.baseUrl() + "famm-photos/f/a/p" + i, "photo_date", 1700000000L + i * 86400L,
                        "width", 4, "height", 3, "session_id", "s1", "reg_date", 1700000000L));
                // newest keeps the id of the second insert, the photo with the later photo_date.
                newest = ((Number) server.store.insert("photos", photo).get("id")).longValue();
            }
            // handleWork is used instead of runJob, because this test does not depend on what the
            // scheduler holds.
            handleWork(KindredPhotoSyncService.class.getName(), new Intent());

            // The intent asks for the newest photo; the pager is then moved to page 1 without
            // animation, away from the page the intent asked for.
            Intent intent = KindredPhotoDetailActivity.createIntent(app, newest);
            org.robolectric.android.controller.ActivityController<KindredPhotoDetailActivity> detail = Robolectric
                    .buildActivity(KindredPhotoDetailActivity.class, intent).setup();
            androidx.viewpager2.widget.ViewPager2 pager = detail.get().findViewById(R.id.pager);
            for (int i = 0; i < 100 && (pager.getAdapter() == null || pager.getAdapter().getItemCount() < 2); i++) idle();
            pager.setCurrentItem(1, false);
            idle();
            // Its process ended in the background, the screen is made anew from its saved state.
            android.os.Bundle saved = new android.os.Bundle();
            // The state is saved before the activity is paused, stopped and destroyed; a new
            // activity is then built from the same intent with that bundle.
            detail.saveInstanceState(saved).pause().stop().destroy();
            KindredPhotoDetailActivity again = Robolectric.buildActivity(KindredPhotoDetailActivity.class, intent).setup(saved).get();
            androidx.viewpager2.widget.ViewPager2 pages = again.findViewById(R.id.pager);
            for (int i = 0; i < 100 && (pages.getAdapter() == null || pages.getAdapter().getItemCount() < 2); i++) idle();
            idle();
            // Page 1 is restored from the saved state rather than recomputed from the intent's
            // photo id.
            assertEquals(1, pages.getCurrentItem());
        } finally {
            server.stop();
        }
    }

    /** The phone's picture store: each inserted picture is a file of the app's files folder. */
    public static class Pictures extends ContentProvider {
        /**
         * Numbers the inserted pictures from 1, one more on each insert made to this provider
         * instance.
         */
        private int count;

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, String.valueOf(++count)); }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The uri's last segment, the number insert appended, picks the file pictures/<n>; its
            // folder is created first so the open does not fail.
            File file = new File(getContext().getFilesDir(), "pictures/" + uri.getLastPathSegment());
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
        /**
         * update always reports one row changed, query returns no cursor and delete removes
         * nothing; only insert and openFile take part in a save.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    /** Pulls the list of the tab to refresh, runs the sync job that schedules, and waits for the rows. */
    private static RecyclerView refresh(Application app, android.view.View tab, String service, android.net.Uri grouped, int items) throws Exception {
        // The first SwipeRefreshLayout in the tab, found depth first, has its private mListener
        // read by reflection and called as a swipe would call it.
        SwipeRefreshLayout refresh = find(tab, SwipeRefreshLayout.class);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // runJob fails the test when the refresh scheduled no job for the given service.
        runJob(app, service, new Intent());
        // A device's content service also tells the observers of uris below the changed one (the
        // tab's grouped view of the table); Robolectric's tells only those at or above it.
        app.getContentResolver().notifyChange(grouped, null);
        RecyclerView list = find(tab, RecyclerView.class);
        // Waits up to 200 idles for the count to reach items; the assertion that follows requires
        // exactly that count.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < items; i++) idle();
        assertEquals(items, list.getAdapter().getItemCount());
        return list;
    }

    /**
     * Depth-first search that returns the view itself when it has the type, otherwise the first
     * match among its children in order, or null.
     */
    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (!(view instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    /** Runs the work a JobIntentService enqueued, as the system's job scheduler would. */
    public static void runJob(Application app, String service, Intent work) throws Exception {
        // Only the first pending job whose service class matches is run, on a newly built service
        // whose protected onHandleWork is called with the given work intent rather than any intent
        // the job queued.
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (!job.getService().getClassName().equals(service)) continue;
            Object instance = Robolectric.buildService(Class.forName(service).asSubclass(android.app.Service.class)).create().get();
            ReflectionHelpers.callInstanceMethod(instance, "onHandleWork", ReflectionHelpers.ClassParameter.from(Intent.class, work));
            return;
        }
        throw new AssertionError(service + " was not scheduled");
    }

    /**
     * Runs a JobIntentService's work at once, as its job would, whatever was scheduled: a later test
     * of a class finds its work queued to the scheduler of the first (JobIntentService keeps it).
     */
    public static void handleWork(String service, Intent work) throws Exception {
        // Builds a new service and calls onHandleWork directly, without looking at the scheduler.
        Object instance = Robolectric.buildService(Class.forName(service).asSubclass(android.app.Service.class)).create().get();
        ReflectionHelpers.callInstanceMethod(instance, "onHandleWork", ReflectionHelpers.ClassParameter.from(Intent.class, work));
    }
}
