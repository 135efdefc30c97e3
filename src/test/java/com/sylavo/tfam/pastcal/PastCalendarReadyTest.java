/*
 * Both tests seed photos for earlier months into the stub server, open
 * PastPhotoCalendarTopActivity and wait until the list shows four rows. They then drive the check
 * boxes through box, which forces a full layout before reading a row's view holder. In the first
 * test, the month with two photos ends up disabled and unchecked after all calendars are checked.
 * In the second, both months have four photos, and the header's check box is tied to the rows
 * below it.
 */
package com.sylavo.tfam.pastcal;

import static com.sylavo.tfam.print.PrintAccountTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.Map;

import stubserver.FammServer;

/** Only a calendar with its four photos can be printed: checking all leaves a month of two photos out. */
@RunWith(RobolectricTestRunner.class)
public class PastCalendarReadyTest {

    @Test public void calendarWithoutFourPhotosIsNotChecked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Object family = server.store.all("families").get(0).get("id");
            for (int months = 1; months <= 2; months++) {
                // Day 2 of that month at midnight UTC, in epoch seconds; adding i puts each photo
                // one second apart on that day.
                long taken = YearMonth.now(ZoneOffset.UTC).minusMonths(months).atDay(2).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
                // With months = 1 the bound is 6 - 2 = 4 photos, and with months = 2 it is 2
                // photos.
                for (int i = 1; i <= 6 - 2 * months; i++) { // four photos last month, two the month before
                    server.store.insert("photos", Map.of("family_id", family, "user_id", 1, "photo_date", taken + i,
                            "image_url", server.baseUrl() + "p/" + months + i + ".jpg", "width", 40, "height", 30, "is_active", 1));
                }
            }
            Activity top = Screens.open(PastPhotoCalendarTopActivity.createIntent(app));
            RecyclerView list = top.findViewById(R.id.recycler_view);
            // Four rows are the stepper, the header and one calendar for each of the two months.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
            // On the first start a guide points at the first calendar left out: its cut-out is one calendar row high.
            waitFor(() -> top.findViewById(R.id.cropped) != null);
            assertTrue(top.findViewById(R.id.cropped).getLayoutParams().height > 0);
            box(list, 1).performClick(); // all calendars
            // Position 2 is last month, the newest calendar, with all four photos, so checking all
            // ticks it.
            assertTrue(box(list, 2).isEnabled() && box(list, 2).isChecked());
            // Position 3 is the month with two photos, so it stays disabled and unchecked.
            assertFalse(box(list, 3).isEnabled() || box(list, 3).isChecked());
        } finally {
            server.stop();
        }
    }

    @Test public void uncheckingOneCalendarUnchecksAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Object family = server.store.all("families").get(0).get("id");
            for (int months = 1; months <= 2; months++) {
                long taken = YearMonth.now(ZoneOffset.UTC).minusMonths(months).atDay(2).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
                for (int i = 1; i <= 4; i++) { // four photos in each month
                    server.store.insert("photos", Map.of("family_id", family, "user_id", 1, "photo_date", taken + i,
                            "image_url", server.baseUrl() + "p/" + months + i + ".jpg", "width", 40, "height", 30, "is_active", 1));
                }
            }
            Activity top = Screens.open(PastPhotoCalendarTopActivity.createIntent(app));
            RecyclerView list = top.findViewById(R.id.recycler_view);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
            box(list, 1).performClick(); // all calendars
            // Unchecking one calendar must clear the header's "all" box.
            box(list, 2).performClick();
            assertFalse(box(list, 1).isChecked());
            box(list, 1).performClick(); // all calendars again
            // Checking the header again ticks both calendars, since both months now have four
            // photos.
            assertTrue(box(list, 2).isChecked() && box(list, 3).isChecked());
        } finally {
            server.stop();
        }
    }

    /** The check box of the row at that adapter position (0 the stepper, 1 the header, then the calendars newest first). */
    private static CheckBox box(RecyclerView list, int position) {
        // Idles the main looper first so pending adapter updates land before the layout.
        ShadowLooper.idleMainLooper();
        // A 50000-pixel exact height lays out every row; findViewHolderForAdapterPosition returns
        // null for a row that is not laid out, which would make the next line throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 50000); // every row laid out
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkbox_checkout);
    }
}
