/*
 * lastMonthsPhoto, also used by CollageDetailTest, puts one photo of the family into the stub
 * server's store. The test then opens the menu, waits for its rows, pulls the list down, taps last
 * month's row and opens the detail screen from the started intent. Along the way it checks the
 * months listed, the refresh, the cover's size, the months handed to the detail screen and where
 * the collage is drawn.
 */
package com.sylavo.tfam.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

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
import org.robolectric.shadows.ShadowLooper;

import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;

import stubserver.CoreRoutes;
import stubserver.FammServer;

/**
 * The collage job as the others tab starts it: the menu lists the family's months from the server,
 * newest first, and a tap on an ended month opens its detail screen, which loads that month's photos
 * and shows the collage on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageMenuTest {

    /** Stores a photo of the user's family taken on the 15th of last month; returns that month. */
    static YearMonth lastMonthsPhoto(FammServer server, int userId) {
        // Month and timestamp both use UTC, so the photo's epoch seconds fall inside the returned
        // month; noon on the 15th keeps the photo in that month in any time zone.
        YearMonth last = YearMonth.now(ZoneOffset.UTC).minusMonths(1);
        long taken = last.atDay(15).atTime(12, 0).toEpochSecond(ZoneOffset.UTC);
        // The values are copied into a HashMap, which unlike Map.of can be changed. The family id
        // is read off the user's row so that the photo belongs to this family.
        Map<String, Object> photo = new HashMap<>(Map.of("family_id", CoreRoutes.familyId(server.store.get(CoreRoutes.USERS, userId)),
                "photo_id", 7, "photo_date", taken, "image_url", server.baseUrl() + "p/7.jpg", "width", 40, "height", 30));
        server.store.insert(CoreRoutes.PHOTOS, photo);
        return last;
    }

    @Test
    public void tappingAMonthOpensItsCollage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            YearMonth last = lastMonthsPhoto(server, userId);
            Activity menu = Robolectric.buildActivity(CollageMenuActivity.class, CollageMenuActivity.Companion.createIntent(app)).setup().get();
            RecyclerView recycler = menu.findViewById(R.id.recyclerView);
            // Polls for up to 10 s until the list has laid out a row.
            for (long end = System.currentTimeMillis() + 10000; recycler.getChildCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
            }
            // With newest first, item 1 is last month's, which the tap and the intent below rely
            // on.
            assertEquals(2, recycler.getAdapter().getItemCount());
            Screens.pullDown(recycler, 300);
            // The pull must start a refresh; the message is shown when it does not.
            assertTrue("the pulled menu shows no refresh", ((SwipeRefreshLayout) menu.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
            View cover = recycler.getChildAt(1).findViewById(R.id.month);
            // A collapsed cover fails this: it must be at least a sixth of the list's width tall.
            assertTrue("a month's cover is " + cover.getWidth() + "x" + cover.getHeight(), cover.getHeight() >= recycler.getWidth() / 6);
            recycler.getChildAt(1).performClick();
            Intent detail = Screens.nextStarted(menu, 5000);
            // The intent carries the listed months, and the tapped row's position picks last month
            // among them.
            assertEquals(last.toString(), detail.getStringArrayListExtra("collage_dates").get(1));
            Activity opened = Screens.open(detail);
            assertEquals(CollageDetailActivity.class, opened.getClass());
            String date = String.format("%d/%02d/15", last.getYear(), last.getMonthValue());
            for (long end = System.currentTimeMillis() + 10000; !Screens.texts(opened).contains(date) && System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper();
            }
            assertTrue(Screens.texts(opened).toString(), Screens.texts(opened).contains(date));
            // The collage, drawn smaller to fit the screen, starts at the screen's left edge.
            View collage = opened.findViewById(R.id.collage);
            int[] at = new int[2];
            collage.getLocationInWindow(at);
            assertEquals(0, at[0]);
        } finally {
            server.stop();
        }
    }
}
