/*
 * Tests that media views reach the server and stop once the relative turns sending off. After the
 * home opens, views are recorded through KindredMediaViewService's companion, saved and posted by
 * running the service's job; the result is read back from the server's media_views table. The
 * others tab's switch then turns sending off, and a later view must add no row.
 */
package com.sylavo.tfam.kindred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.FammServer;

/**
 * The relative's views of the family's media: each photo or video is sent once, as a primary (1) or
 * other (2) view, when the app pauses; once the others tab's switch turns sending off, none is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class KindredMediaViewTest {

    @Test
    public void viewsAreSentOnceEachUntilTheSwitchTurnsThemOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            FragmentActivity home = KindredHomeTest.openHome(app, server);
            // Sending starts only after KindredCache reports it on, so it waits up to 100 idles
            // for that flag.
            for (int i = 0; i < 100 && !KindredCache.getInstance().isSendMediaViewHistory(); i++) idle();
            KindredMediaViewService.Companion.startTracking();
            // Media 5 is viewed twice as primary and media 7 once as other; the expected rows [1,
            // 5] and [2, 7] show the repeat is sent once, true is sent as type 1, false as type 2,
            // and the id comes back as a Long.
            KindredMediaViewService.Companion.recordView(true, 5);
            KindredMediaViewService.Companion.recordView(true, 5);
            KindredMediaViewService.Companion.recordView(false, 7);
            KindredMediaViewService.Companion.saveViewHistory(app);
            KindredMediaTest.runJob(app, KindredMediaViewService.class.getName(), new Intent());
            assertEquals(List.of(List.of(1, 5L), List.of(2, 7L)), views(server));

            home.findViewById(R.id.tab_others).performClick();
            ShadowLooper.idleMainLooper();
            RecyclerView menu = KindredHomeTest.visible(home).requireView().findViewById(R.id.recyclerView);
            // The sending switch is the toggle in the others menu's row at adapter position 1, and
            // it starts checked.
            CompoundButton toggle = menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.toggle);
            assertTrue(toggle.isChecked());
            toggle.performClick();
            for (int i = 0; i < 100 && KindredCache.getInstance().isSendMediaViewHistory(); i++) idle();
            // Turning the switch off is stored on the server as 0 in the relative's
            // send_media_view_history.
            assertEquals(0, server.store.all("kindreds").get(0).get("send_media_view_history"));

            KindredMediaViewService.Companion.startTracking();
            KindredMediaViewService.Companion.recordView(true, 9);
            KindredMediaViewService.Companion.saveViewHistory(app);
            KindredMediaTest.runJob(app, KindredMediaViewService.class.getName(), new Intent());
            // The count stays at the earlier two rows, so the view of media 9 was not posted.
            assertEquals(2, views(server).size());
        } finally {
            server.stop();
        }
    }

    /** The posted views as [media_type, media_id]. */
    private static List<List<Object>> views(FammServer server) {
        List<List<Object>> out = new ArrayList<>();
        // Each stored view becomes a [media_type, media_id] pair, in the store's order.
        for (Map<String, Object> view : server.store.all("media_views")) out.add(List.of(view.get("media_type"), view.get("media_id")));
        return out;
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }
}
