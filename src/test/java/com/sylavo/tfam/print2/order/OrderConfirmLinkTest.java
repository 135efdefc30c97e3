/*
 * Runs the order confirmation screen end to end against the local test server. The test seeds a
 * product, a cart and its item under session s1, an address and a card, then resolves the
 * app-launch link for /order_confirm/s1 to its activity and builds that activity. The coupon and
 * points screens are opened from rows of the confirmation list. After each of them finishes, the
 * confirmation screen is paused and resumed, and the test waits for the row that shows the applied
 * discount. The row helpers find a row by scrolling the RecyclerView through its positions.
 * waitFor polls a condition while idling the main looper, for at most ten seconds.
 */
package com.sylavo.tfam.print2.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.ComponentName;

import com.sylavo.tfam.R;
import com.sylavo.tfam.order.OrderConfirmActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.network.IntentFactory;
import stubserver.FammServer;

/**
 * Order confirmation from its link: the cart of the link's session, the default address, the
 * registered card and the server's estimate are listed; a coupon and points entered on their screens
 * come off the total (more points than the balance are refused with the balance error); ordering
 * stores an order that is not charged.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmLinkTest {

    @Test
    public void linkShowsTheCartAndPlacesTheOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server is stopped in the finally block, so it is released even when an assertion
        // fails partway through.
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            // id() reads the generated id of each inserted row, so later rows can refer to it.
            long product = id(server.store.insert("products", Map.of("name", "Photo calendar", "price", 1000.0)));
            server.store.insert("carts", Map.of("session_hash", "s1"));
            // The item points to the product by its id, and to the cart by the same session hash
            // s1 that the link's path carries.
            server.store.insert("cart_items", Map.of("session_hash", "s1", "product_id", product, "quantity", 1, "attributes", List.of()));
            // The address is filed under the id of the first row of families.
            long address = id(server.store.insert("addresses", Map.of("family_id", server.store.all("families").get(0).get("id"), "user_id", 1, "name", "Ann Lee",
                    "country_code", "US", "location_id", 2, "postal_code", "12345", "address_type", 1, "phone_number", "5550100",
                    "address1", "1 Main St", "address2", "Springfield")));
            // A second update sets address_id to the row's own id and fills the dates; the id is
            // only known once the insert has returned it.
            server.store.update("addresses", address, Map.of("address_id", address, "reg_date", 0, "update_date", 0));
            server.store.insert("payment_customers", Map.of("payment_type", 1, "last4", "4242", "expire", "3012"));

            Intent link = IntentFactory.createAppLaunchIntent(app, "/order_confirm/s1");
            ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
            // Resolving the link through the package manager and naming the matched component
            // explicitly makes the intent target the activity that the manifest maps this link to.
            link.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
            ActivityController<OrderConfirmActivity> screen = Robolectric.buildActivity(OrderConfirmActivity.class, link).setup();
            Activity confirm = screen.get();
            // The screen loads its data in the background, so the address name only appears once
            // the fetched data has been bound.
            waitFor(() -> Screens.texts(confirm).stream().anyMatch(t -> t.contains("Ann Lee")));
            String texts = String.join("\n", Screens.texts(confirm));
            // The joined texts serve as the failure message, so a miss prints everything the
            // screen displayed.
            assertTrue(texts, texts.contains("Photo calendar") && texts.contains("4242"));

            // A coupon of 300 and 500 of the family's points come off the total.
            server.store.insert("coupons", Map.of("coupon_code", "SPRING", "discount", 300));
            // A balance of 800 makes the later request for 900 fail and the request for 500 pass.
            server.store.insert("points", Map.of("amount", 800));
            // Rows are found by their current text, which changes once a coupon or points are
            // applied.
            tapRow(confirm, "No coupon");
            Activity coupon = Screens.open(Screens.nextStarted(confirm, 5000));
            // The screen's view binding is read by reflection from its private field binding, to
            // reach its input and its button.
            app.ui.binding.InputFormBinding4 couponViews = ReflectionHelpers.getField(coupon, "binding");
            couponViews.input.setText("SPRING");
            // The latest dialog is remembered here, so the wait below only ends on a dialog shown
            // after the submit.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            couponViews.submitButton.performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling runs the click's handler; after that, the coupon screen must be finishing.
            ShadowLooper.idleMainLooper();
            assertTrue(coupon.isFinishing());
            // Pausing and resuming brings the confirmation screen back to the foreground once the
            // coupon screen has ended; the wait then expects the Coupon applied row.
            screen.pause().resume();
            waitFor(() -> row(confirm, "Coupon applied") != null);
            tapRow(confirm, "No points used");
            Activity points = Screens.open(Screens.nextStarted(confirm, 5000));
            app.ui.binding.InputFormBinding2 pointViews = ReflectionHelpers.getField(points, "binding");
            // More points than the family has are refused with the balance error.
            pointViews.input.setText("900");
            // 900 is more than the balance of 800, so the input layout has to show the
            // payment_insufficient_error string.
            pointViews.actionButton.performClick();
            // String.valueOf turns a null error into the text null, so the comparison never throws
            // while the error is unset.
            waitFor(() -> app.getString(R.string.payment_insufficient_error).equals(String.valueOf(pointViews.inputLayout.getError())));
            pointViews.input.setText("500");
            assertEquals("Submit", pointViews.actionButton.getText().toString());
            pointViews.actionButton.performClick();
            waitFor(points::isFinishing);
            screen.pause().resume();
            waitFor(() -> row(confirm, "500 points used") != null);
            // The points row wraps its views (it took the list's whole height, so the rows after it lay out of sight).
            android.view.View pointsRow = row(confirm, "500 points used");
            // The row wraps its content when the bottom edge of its point view equals the row's
            // own height.
            assertEquals(pointsRow.findViewById(R.id.point).getBottom(), pointsRow.getHeight());
            // The price row breaks the total down: products, shipping, then the coupon and points taken off.
            assertTrue(row(confirm, "Products ¥1,000 + shipping ¥1,200, coupon -¥300, points -¥500") != null);

            // The order button shows a confirmation dialog once the looper is idled, and its
            // positive button places the order.
            confirm.findViewById(R.id.button).performClick();
            ShadowLooper.idleMainLooper();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The order is posted to the server in the background, so the test polls the store
            // until an order row exists.
            waitFor(() -> !server.store.all("orders").isEmpty());
            Map<String, Object> order = server.store.all("orders").get(0);
            assertEquals("not_charged", order.get("payment_status"));
            // Expected total: 1,000 for the product plus 1,200 shipping gives 2,200; less the 300
            // coupon and 500 points, that leaves 1,400.
            assertEquals(2200.0 - 300 - 500, (Double) order.get("total_with_tax"), 0.001);
        } finally {
            server.stop();
        }
    }

    /** Scrolls the screen's list to the row that holds that text and taps it. */
    private static void tapRow(Activity activity, String text) {
        // tap returns false when row found nothing, because null is neither a TextView nor a
        // ViewGroup; the assertion then fails naming the missing text.
        assertTrue("no row " + text, tap(row(activity, text), text));
    }

    /** The row of the screen's list that shows that text, scrolled to; null if none does. */
    private static android.view.View row(Activity activity, String text) {
        androidx.recyclerview.widget.RecyclerView list = com.sylavo.tfam.print.PrintAccountTest.find(
                activity.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
        // Each position is scrolled into view and the looper is idled so that its holder gets
        // bound; an unbound position yields a null holder and is skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // The first position whose item view holds a TextView with exactly this text wins, and
            // the screen's collected texts must also list it; null if no position matches.
            if (row != null && Screens.texts(activity).contains(text) && shows(row.itemView, text)) return row.itemView;
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly; a ViewGroup is
     * searched child by child, and any other view gives false.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView) return text.contentEquals(((android.widget.TextView) view).getText());
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the clickable view that holds that text. */
    private static boolean tap(android.view.View view, String text) {
        // A matching TextView may not itself be clickable, so the loop climbs parents to the first
        // clickable view and returns the result of its performClick.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            while (!view.isClickable()) view = (android.view.View) view.getParent();
            return view.performClick();
        }
        // Any other ViewGroup is searched child by child, and the first successful tap stops the
        // search.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (tap(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Inserted rows carry their generated id as a Number, read here as a long.
     */
    private static long id(Map<String, Object> row) {
        return ((Number) row.get("id")).longValue();
    }

    /**
     * Between checks it idles the main looper, so posted UI work runs, and sleeps 20 ms to give
     * background calls time; it fails with timed out after 10 seconds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
