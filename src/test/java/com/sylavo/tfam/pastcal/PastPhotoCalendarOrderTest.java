package com.sylavo.tfam.pastcal;

import static com.sylavo.tfam.print.PrintAccountTest.find;
import static com.sylavo.tfam.print.PrintAccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.FammServer;

/** The past photo calendar job: last month's photos make a calendar; checked, confirmed and ordered, it is stored not charged and the history lists it. */
@RunWith(RobolectricTestRunner.class)
public class PastPhotoCalendarOrderTest {

    /** Stores count photos of the signed-in family taken last month; returns the family's id. */
    static Object lastMonthsPhotos(FammServer server, int count) {
        Object family = server.store.all("families").get(0).get("id");
        long taken = YearMonth.now(ZoneOffset.UTC).minusMonths(1).atDay(2).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        for (int i = 1; i <= count; i++) {
            server.store.insert("photos", Map.of("family_id", family, "user_id", 1, "photo_date", taken + i,
                    "image_url", server.baseUrl() + "p/" + i + ".jpg", "width", 40, "height", 30, "is_active", 1));
        }
        return family;
    }

    @Test public void lastMonthsCalendarIsOrdered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Object family = lastMonthsPhotos(server, 4);
            server.store.insert("addresses", Map.of("family_id", family, "name", "Ann Lee", "postal_code", "10001",
                    "address1", "1 Main St", "address2", "", "country_code", "US", "location_id", 0));
            server.store.insert("print_subscriptions", Map.of("family_id", family, "limit_count", 1, "payment_type", 1,
                    "payment_status", "not_charged"));

            Activity top = Screens.open(PastPhotoCalendarTopActivity.createIntent(app));
            RecyclerView list = top.findViewById(R.id.recycler_view);
            waitFor(() -> list.getAdapter() != null && find(list, CheckBox.class) != null);
            find(list, CheckBox.class).performClick(); // all calendars
            top.findViewById(R.id.next_button).performClick();
            Intent confirm = Screens.nextStarted(top, 5000);
            assertEquals(PastPhotoCalendarConfirmActivity.class.getName(), confirm.getComponent().getClassName());

            Activity confirmScreen = Screens.open(confirm);
            Screens.tap(confirmScreen.findViewById(R.id.next_button)); // below the calendars, as a user sees it
            Activity order = Screens.open(Screens.nextStarted(confirmScreen, 5000));
            waitFor(() -> Screens.texts(order).contains("Total ¥1400"));
            // Recreated, as on a rotation, the confirm and order screens keep their calendars and price.
            ActivityController<PastPhotoCalendarConfirmActivity> confirmTurned = Robolectric.buildActivity(PastPhotoCalendarConfirmActivity.class, confirm).setup().recreate();
            assertEquals(3, ((RecyclerView) confirmTurned.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
            confirmTurned.pause().stop().destroy();
            ActivityController<PastPhotoCalendarOrderActivity> orderTurned = Robolectric.buildActivity(PastPhotoCalendarOrderActivity.class, order.getIntent()).setup().recreate();
            waitFor(() -> Screens.texts(orderTurned.get()).contains("Total ¥1400"));
            orderTurned.pause().stop().destroy();
            // The unit row reads a set's price (calendar and postage) times the calendars, then the sets' amount.
            assertTrue(Screens.texts(order).toString(), Collections.indexOfSubList(Screens.texts(order), List.of("¥1400 × 1", "1 sets", "¥1400")) >= 0);
            // The price rows stack: the tax row and the total have room beside the unit row.
            assertTrue(order.findViewById(R.id.total).getWidth() > 0 && order.findViewById(R.id.tax_row).getWidth() > 0);
            // A tap on the address's row unticks it, and a second tap ticks it again.
            CheckBox addressBox = order.findViewById(R.id.cbox_print_address);
            Screens.tap(order.findViewById(R.id.tv_print_address_name));
            assertFalse(addressBox.isChecked());
            Screens.tap(order.findViewById(R.id.tv_print_address_name));
            assertTrue(addressBox.isChecked());
            assertEquals(app.getString(R.string.print_button_place_order), ((TextView) order.findViewById(R.id.tv_place_order)).getText().toString());
            order.findViewById(R.id.tv_place_order).performClick();
            Intent service = Shadows.shadowOf(app).getNextStartedService();
            assertEquals(PastPhotoCalendarOrderService.class.getName(), service.getComponent().getClassName());
            Robolectric.buildIntentService(PastPhotoCalendarOrderService.class, service).handleIntent();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            Map<String, Object> stored = server.store.all("past_calendar_orders").get(0);
            assertEquals("not_charged", stored.get("payment_status"));
            assertEquals(1400, stored.get("final_price"));

            // Show order history: the history lists the order.
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Activity history = Screens.open(Screens.nextStarted(order, 5000));
            waitFor(() -> Screens.texts(history).contains(app.getString(R.string.calendar_price, 1400)));
            assertTrue(Screens.texts(history).contains("Ann Lee"));
        } finally {
            server.stop();
        }
    }
}
