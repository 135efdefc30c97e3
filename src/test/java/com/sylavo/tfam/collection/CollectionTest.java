/*
 * Runs the app against a local FammServer under Robolectric. It marks the first collection, opens
 * the album with five photos, waits for the collection row to be bound and taps its first card. It
 * then follows the started activities from home to the collection screen and on to the appeal
 * screen. The test checks the appeal's pull-to-refresh, the collection title and the sizes of its
 * tappable views. The server is started first and stopped in finally, so a failed assertion still
 * shuts it down.
 */
package com.sylavo.tfam.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylavo.tfam.R;
import com.sylavo.tfam.album.AlbumItemType;
import com.sylavo.tfam.album.AlbumTest;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.network.AppPreferences;
import app.ui.binding.StoryPagerBinding;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/** A new family's album of 5 photos gets its first collection, whose row opens the collection, which shows its title and, on the first visit, the appeal (its page pulled down reloads); it offers its close button and skip area. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Test
    public void collectionRowOpensTheCollectionAndItsAppeal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            // Set before the album opens: the test relies on this state to make the collection
            // start the appeal screen.
            AppPreferences.FirstCollectionPreferences.markFirstCollection(app);
            RecyclerView list = AlbumTest.openAlbum(server, 5);
            RecyclerView row = null;
            // Polls up to 100 rounds, each advancing the main looper 50 ms, for a collection cell
            // with a bound view holder. The inner scan keeps the last such position.
            for (int i = 0; i < 100 && row == null; i++) {
                for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                    if (list.getAdapter().getItemViewType(p) == AlbumItemType.COLLECTION.getViewType()
                            && list.findViewHolderForAdapterPosition(p) != null) {
                        row = (RecyclerView) list.findViewHolderForAdapterPosition(p).itemView;
                    }
                }
                // A row that is found but has no children yet is dropped so the polling goes on,
                // because getChildAt(0) below needs a laid-out card.
                if (row == null || row.getChildCount() == 0) row = null;
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertNotNull("no collection row", row);
            row.getChildAt(0).performClick();
            Activity home = (Activity) list.getContext();
            // The card starts the collection for a result, so the intent is read from the home
            // activity's shadow and launched here by Screens.open.
            Intent open = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
            Activity collection = Screens.open(open);
            Activity appeal = Screens.open(Screens.nextStarted(collection, 2000));
            assertEquals(CollectionAboutAppealActivity.class, appeal.getClass());
            Screens.pullDown(appeal.findViewById(R.id.webView), 300);
            // Refreshing right after the pull shows the drag reached the SwipeRefreshLayout around
            // the web view.
            assertTrue("the pulled appeal page shows no refresh", ((SwipeRefreshLayout) appeal.findViewById(R.id.refreshLayout)).isRefreshing());
            // The collection's private binding field is read by reflection, so renaming that field
            // breaks the test at this line.
            StoryPagerBinding binding = ReflectionHelpers.getField(collection, "binding");
            // The title fills in asynchronously. Each of up to 100 rounds advances the looper 50
            // ms and sleeps 20 ms of real time, so background work can post back.
            for (int i = 0; i < 100 && binding.title.getText().length() == 0; i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // The title counts the five photos the album was opened with.
            assertEquals("5 photos", binding.title.getText().toString());
            // The close button (its 24dp icon at full size) and the skip half of the screen can be tapped.
            assertTrue("no close button or skip area", binding.icon.isShown() && binding.rightTouch.getHeight() > 0
                    && binding.icon.getWidth() >= 24 * app.getResources().getDisplayMetrics().density);
            // Besides being present, the pager and the skip area must have real laid-out sizes.
            assertTrue(binding.pager.getHeight() > 0 && binding.rightTouch.getWidth() > 0);
        } finally {
            server.stop();
        }
    }
}
