/*
 * Tests the photo, video and combined media providers through the application's content resolver,
 * which Robolectric routes to the providers registered in setUp. Each test first inserts rows with
 * the photo and video helpers. It then queries a grouping URI and compares what comes back. The
 * rows helper turns each result row into a short "id/date xcount" string, so a whole grouped
 * result can be checked as one list. Every helper uses the resolver field, so setUp has to run
 * before any of them.
 */
package com.sylavo.tfam.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The photo, video and media providers over famm_media.db: upserts, and grouping by day and month. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaProvidersTest {

    /**
     * Set in setUp after the providers are registered and the database is cleared, so every test
     * reads and writes empty tables.
     */
    private ContentResolver resolver;

    /** The helper is a process-wide singleton: clearAll empties it and drops it between tests. */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        setUpProviders();
        MediaDatabaseHelper.Companion.getInstance(app).clearAll();
        // Registering a second time after clearAll means the providers in use are set up after the
        // helper was emptied and dropped.
        setUpProviders();
        resolver = app.getContentResolver();
    }

    /**
     * Registers each of the three providers under its authority; the combined media provider's
     * authority is given here as a literal string.
     */
    private static void setUpProviders() {
        Robolectric.setupContentProvider(PhotoProvider.class, PhotoProvider.authority);
        Robolectric.setupContentProvider(VideoProvider.class, VideoProvider.authority);
        Robolectric.setupContentProvider(MediaProvider.class, "com.sylavo.tfam.medias");
    }

    /**
     * Turns a local date and hour into Unix seconds. Calendar months start at 0, so month 3 is
     * passed as 2. clear() zeroes the minutes, seconds and milliseconds, so the same arguments
     * always give the same value; seconds(2024, 3, 10, 9) is 10 March 2024 at 09:00 in the default
     * time zone.
     */
    private static long seconds(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTimeInMillis() / 1000;
    }

    /**
     * The hash joins the id and the date, so the two id-0 photos inserted at 10:00 and 11:00 get
     * different hashes, "h0/<date1>" and "h0/<date2>", and stay two rows.
     */
    private void photo(int photoId, long date, int fav) {
        ContentValues v = new ContentValues();
        v.put("photo_id", photoId);
        v.put("photo_hash", "h" + photoId + "/" + date);
        v.put("photo_uri", "http://img/" + photoId);
        v.put("photo_date", date);
        v.put("fav", fav);
        resolver.insert(PhotoProvider.contentUri, v);
    }

    /**
     * A video's hash comes from its id alone, and its length is always 1000.
     */
    private void video(int videoId, long date) {
        ContentValues v = new ContentValues();
        v.put("video_id", videoId);
        v.put("video_hash", "v" + videoId);
        v.put("thumbnail_object_name", "thumb/" + videoId);
        v.put("video_date", date);
        v.put("length", 1000);
        resolver.insert(VideoProvider.contentUri, v);
    }

    /** Each row as "id/year-month-day x count" in the given order. */
    private List<String> rows(Uri uri, String id, String order) {
        List<String> out = new ArrayList<>();
        try (Cursor c = resolver.query(uri, null, null, null, order)) {
            while (c.moveToNext()) {
                // Month-level URIs such as photos_month_album have no day column, so the day part
                // is left out: "3/2024-4 x1" instead of "3/2024-4-2 x1".
                String day = c.getColumnIndex("day") < 0 ? "" : "-" + c.getInt(c.getColumnIndex("day"));
                out.add(c.getInt(c.getColumnIndex(id)) + "/" + c.getInt(c.getColumnIndex("year")) + "-"
                        + c.getInt(c.getColumnIndex("month")) + day + " x" + c.getInt(c.getColumnIndex("count")));
            }
        }
        return out;
    }

    @Test
    public void insertUpsertsOnPositivePhotoIdOnly() {
        // Photo 7 is inserted twice, and the second insert, with fav 1, must take the place of the
        // first. The two id-0 photos are not merged, so three rows remain.
        photo(7, seconds(2024, 5, 1, 9), 0);
        photo(7, seconds(2024, 5, 2, 9), 1);
        photo(0, seconds(2024, 5, 3, 9), 0);
        photo(0, seconds(2024, 5, 3, 10), 0);

        // Sorted by _id, the first row is photo 7, and it carries fav 1 from its second insert.
        try (Cursor c = resolver.query(PhotoProvider.contentUri, new String[]{"photo_id", "fav"}, null, null, "_id")) {
            assertEquals(3, c.getCount());
            c.moveToFirst();
            assertEquals(7, c.getInt(0));
            assertEquals(1, c.getInt(1));
        }
        // Only one row answers to id 7, and deleting through the same URI reports exactly one row
        // removed.
        try (Cursor c = resolver.query(Uri.withAppendedPath(PhotoProvider.contentUri, "7"), null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
        assertEquals(1, resolver.delete(Uri.withAppendedPath(PhotoProvider.contentUri, "7"), null, null));
    }

    @Test
    public void photosGroupByDayWithTheHeaderFirst() {
        photo(1, seconds(2024, 3, 10, 9), 0);
        photo(2, seconds(2024, 3, 10, 18), 1);
        photo(3, seconds(2024, 4, 2, 12), 1);

        // In month_group, each day starts with a header row whose photo_id is -1 and whose count
        // is that day's number of photos, followed by that day's photos with count 1. Days run
        // newest first, and within 10 March photo 2 (18:00) comes before photo 1 (09:00).
        assertEquals(List.of("-1/2024-4-2 x1", "3/2024-4-2 x1", "-1/2024-3-10 x2", "2/2024-3-10 x1", "1/2024-3-10 x1"),
                rows(Uri.withAppendedPath(PhotoProvider.contentUri, "month_group"), "photo_id", "photo_date DESC, photo_id"));
        // favorite_month_group keeps only fav 1 photos, so the 10 March header counts 1, since
        // photo 1 is not a favorite.
        assertEquals(List.of("-1/2024-4-2 x1", "3/2024-4-2 x1", "-1/2024-3-10 x1", "2/2024-3-10 x1"),
                rows(Uri.withAppendedPath(PhotoProvider.contentUri, "favorite_month_group"), "photo_id", "photo_date DESC, photo_id"));
        // photos_month_album has one row per month, with no day column. March carries photo 2, the
        // later of its two photos, and a count of 2.
        assertEquals(List.of("3/2024-4 x1", "2/2024-3 x2"),
                rows(Uri.withAppendedPath(PhotoProvider.contentUri, "photos_month_album"), "photo_id", "photo_date DESC, photo_id"));
    }

    /** The video filter's rows: a day's header (video_id 0, as the album's loader reads it) before its videos. */
    @Test
    public void videosGroupByDayWithTheHeaderFirst() {
        video(5, seconds(2024, 3, 10, 20));
        video(6, seconds(2024, 3, 10, 8));
        video(7, seconds(2024, 1, 5, 8));

        // Video headers use video_id 0 rather than -1. Within 10 March, video 5 (20:00) comes
        // before video 6 (08:00).
        assertEquals(List.of("0/2024-3-10 x2", "5/2024-3-10 x1", "6/2024-3-10 x1", "0/2024-1-5 x1", "7/2024-1-5 x1"),
                rows(Uri.withAppendedPath(VideoProvider.contentUri, "month_group"), "video_id", "video_date DESC, video_id"));
    }

    @Test
    public void mediaGroupsPhotosAndVideosTogether() {
        photo(1, seconds(2024, 3, 10, 9), 0);
        video(5, seconds(2024, 3, 10, 20));
        video(6, seconds(2024, 1, 5, 8));

        // Five rows: a header for each of the two days plus the three items. The 10 March header
        // counts one photo and one video. The next row is the 20:00 video, ahead of the 09:00
        // photo, with media_type 1 and its thumbnail name.
        try (Cursor c = resolver.query(MediaProvider.Companion.getContentUri(), null, null, null, "item_date DESC, _id")) {
            assertEquals(5, c.getCount());
            c.moveToFirst();
            assertEquals(-1, c.getInt(c.getColumnIndex("media_type")));
            assertEquals(1, c.getInt(c.getColumnIndex("photos_count")));
            assertEquals(1, c.getInt(c.getColumnIndex("videos_count")));
            c.moveToNext();
            assertEquals(1, c.getInt(c.getColumnIndex("media_type")));
            assertEquals("thumb/5", c.getString(c.getColumnIndex("thumbnail_object_name")));
        }
        // The month URI gives one row per month, two in all. March comes first with both counts at
        // 1, media_type 1 as on the video row above, and a null image_url.
        try (Cursor c = resolver.query(MonthMediaContract.INSTANCE.getMonthContentUri(), null, null, null, "item_date DESC, _id")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals(3, c.getInt(c.getColumnIndex("month")));
            assertEquals(1, c.getInt(c.getColumnIndex("media_type")));
            assertEquals(1, c.getInt(c.getColumnIndex("photos_count")));
            assertEquals(1, c.getInt(c.getColumnIndex("videos_count")));
            assertNull(c.getString(c.getColumnIndex("image_url")));
        }
    }
}
