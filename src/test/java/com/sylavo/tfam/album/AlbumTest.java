/*
 * Seeds photo rows on a test server, opens the album tab of the home screen, pulls to refresh and
 * runs the photo sync job by hand. It then checks the list, the collection made from the photos,
 * the favourite filter and the months tab. openAlbum writes the data and calls showAlbum.
 * showAlbum opens home, finds the AlbumFragment at any depth of nested fragment managers, pulls
 * the list and runs the scheduled job through runSyncJob. photos counts photo rows and is what the
 * waits poll. Each wait idles the main looper in fixed steps with a cap on passes, since the data
 * arrives asynchronously.
 */
package com.sylavo.tfam.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.album.monthly.MonthlyRowType;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.network.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.FammServer;

/** Job 1: the album tab lists the family's photos once the sync service has stored them, and their first collection; the months tab's row of a month goes back to them. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Test
    public void pullToRefreshSyncsAndListsTheFamilysPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            AppPreferences.FirstCollectionPreferences.markFirstCollection(app); // as sign-up does
            // Five photos are seeded, only the last a favourite, so the favourite filter below
            // should leave exactly one.
            RecyclerView list = openAlbum(server, 5);
            assertEquals(5, photos(list));
            int cell = 0;
            while (list.getAdapter().getItemViewType(cell) != AlbumItemType.PHOTO.getViewType()) cell++;
            // cell is the first photo row, found by skipping rows of other types; its view holder
            // must be laid out for itemView to exist.
            View photo = list.findViewHolderForAdapterPosition(cell).itemView;
            // A cell must be at least half as tall as it is wide; a collapsed cell fails with its
            // size in the message.
            assertTrue("a photo's cell is " + photo.getWidth() + "x" + photo.getHeight(), photo.getHeight() >= photo.getWidth() / 2);

            // With 5 photos the album has the family's first collection made, and lists it.
            RecyclerView collections = null;
            // Each pass takes the inner RecyclerView of the last laid-out collection row; the loop
            // stops once that list has items or after 200 passes.
            for (int i = 0; i < 200 && (collections == null || collections.getAdapter().getItemCount() == 0); i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                    if (list.getAdapter().getItemViewType(p) == AlbumItemType.COLLECTION.getViewType() && list.findViewHolderForAdapterPosition(p) != null) {
                        collections = (RecyclerView) list.findViewHolderForAdapterPosition(p).itemView;
                    }
                }
            }
            // One collection from the five seeded photos.
            assertEquals(1, collections.getAdapter().getItemCount());

            // The title row's sort button offers the filters, named as the months tab names them; the fourth is the favourites.
            int title = 0;
            while (list.getAdapter().getItemViewType(title) != AlbumItemType.TITLE.getViewType()) title++;
            // The filter button opens a popup window whose content is a ListView of filters, read
            // from the shadow application's latest popup.
            list.findViewHolderForAdapterPosition(title).itemView.findViewById(R.id.filterButton).performClick();
            ListView filters = (ListView) Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
            // A filter's code is used as its position in the list, both to read the item and as
            // the clicked position.
            assertEquals(app.getString(R.string.text_view_album_monthly_filter_item_favorite), filters.getAdapter().getItem(FilterType.FAVORITE.getCode()));
            filters.performItemClick(null, FilterType.FAVORITE.getCode(), 0);
            // Filtering is asynchronous, so the count is polled; one photo is expected, the only
            // seeded row with fav 1.
            for (int i = 0; i < 100 && photos(list) != 1; i++) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            assertEquals(1, photos(list));

            // The months tab lists the month; a tap on its row goes back to all the photos.
            Fragment tabs = FragmentManager.findFragment(list).getParentFragment();
            // The tabs fragment's root view is the ViewPager2 that holds the album list's
            // fragment.
            ViewPager2 pager = (ViewPager2) tabs.requireView();
            pager.setCurrentItem(AlbumTabsFragment.AlbumTab.MONTHS.getCode(), false);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // FragmentStateAdapter tags each page "f" plus its item id, so "f1" is the page with
            // item id 1, taken here as the months page.
            RecyclerView months = tabs.getChildFragmentManager().findFragmentByTag("f1").requireView().findViewById(R.id.recyclerView);
            int row = -1;
            // Waits up to 100 passes for a laid-out month item row; row keeps the last such
            // position and stays -1 if none appears.
            for (int i = 0; i < 100 && row < 0; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                for (int p = 0; p < months.getAdapter().getItemCount(); p++) {
                    if (months.getAdapter().getItemViewType(p) == MonthlyRowType.ITEM.getValue() && months.findViewHolderForAdapterPosition(p) != null) row = p;
                }
            }
            View thumbnail = months.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.thumbnail);
            // A month's thumbnail must be at least a sixth of the list's width tall.
            assertTrue("a month's thumbnail is " + thumbnail.getWidth() + "x" + thumbnail.getHeight(), thumbnail.getHeight() >= months.getWidth() / 6);
            Screens.tap(months.findViewHolderForAdapterPosition(row).itemView);
            // Tapping a month row must switch the pager back to the ALL tab.
            assertEquals(AlbumTabsFragment.AlbumTab.ALL.getCode(), pager.getCurrentItem());
        } finally {
            server.stop();
        }
    }

    /**
     * Signs in, puts photos in the family's album on the server, opens home, pulls the album to refresh and runs the sync job it schedules. Returns the album list.
     */
    public static RecyclerView openAlbum(FammServer server, int photos) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int userId = TestServer.signIn(app, server);
        // The family id comes from the signed-in user's row, so the seeded photos belong to that
        // user's family.
        Object familyId = server.store.where("users", u -> ((Number) u.get("id")).intValue() == userId).get(0).get("family_id");
        for (int i = 1; i <= photos; i++) {
            // Each photo gets its own hash, session and feed content, dates 86400 apart, a 4 by 3
            // size, and fav 1 only when i equals photos.
            Map<String, Object> photo = new HashMap<>(Map.of("family_id", familyId, "user_id", userId,
                    "image_url", server.baseUrl() + "famm-photos/photos/" + familyId + "/p" + i, "photo_hash", "hash" + i,
                    "photo_date", 1700000000L + i * 86400L, "width", 4, "height", 3, "session_id", "s" + i,
                    "feed_content", "feed_s" + i, "fav", i == photos ? 1 : 0));
            // Map.of takes at most ten pairs, all used above, so the remaining fields are put on
            // the mutable HashMap copy.
            photo.put("is_active", 1);
            photo.put("reg_date", 1700000000L);
            Map<String, Object> row = server.store.insert("photos", photo);
            // photo_id is set to the id the store assigned on insert, so the two match.
            server.store.update("photos", ((Number) row.get("id")).longValue(), Map.of("photo_id", row.get("id")));
        }
        return showAlbum(photos);
    }

    /** Opens home, pulls the album down (its refresh shows), runs the scheduled photo sync job and waits for the photos. Returns the album list. */
    public static RecyclerView showAlbum(int photos) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Notifications are granted before home opens, so home starts with the permission already
        // held.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity home = Screens.open(HomeActivity.Companion.newPartnerTutorialIntent(app, false, false));
        AlbumFragment album = find(((FragmentActivity) home).getSupportFragmentManager());
        assertNotNull("no album tab", album);
        RecyclerView list = album.requireView().findViewById(R.id.list);
        // The pull must start a refresh, checked next, and that refresh schedules the sync job run
        // below.
        Screens.pullDown(list, 300);
        assertTrue("the pulled album shows no refresh", ((SwipeRefreshLayout) album.requireView().findViewById(R.id.swipe_refresh)).isRefreshing());
        runSyncJob(app, "com.sylavo.tfam.sync.PhotoSyncService");
        // Waits until at least the seeded number of photos is listed, for at most 200 passes of 50
        // ms idling plus a short sleep.
        for (int i = 0; i < 200 && photos(list) < photos; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return list;
    }

    /** Runs the work a JobIntentService enqueued, as the system's job scheduler would. */
    static void runSyncJob(Application app, String service) throws Exception {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // Only the first pending job for the named service runs: the service is created through
        // Robolectric and onHandleWork is called by reflection with an empty intent, so the job's
        // own extras are not passed.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (!job.getService().getClassName().equals(service)) continue;
            Object instance = Robolectric.buildService(Class.forName(service).asSubclass(android.app.Service.class)).create().get();
            ReflectionHelpers.callInstanceMethod(instance, "onHandleWork",
                    ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()));
            return;
        }
        // Reached when no pending job names the service, as when the pull started no refresh.
        throw new AssertionError(service + " was not scheduled");
    }

    /** The photo items of the album list. */
    public static int photos(RecyclerView list) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only PHOTO rows count; rows of any other type are skipped.
            if (list.getAdapter().getItemViewType(i) == AlbumItemType.PHOTO.getViewType()) count++;
        }
        return count;
    }

    /**
     * Searches depth-first through child fragment managers and returns the first AlbumFragment
     * found, or null.
     */
    private static AlbumFragment find(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof AlbumFragment) return (AlbumFragment) f;
            AlbumFragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
