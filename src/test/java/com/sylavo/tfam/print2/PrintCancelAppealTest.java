/*
 * Seeds a signed-in family with a Japanese address, a registered card and one package print
 * address. It then opens the order screen, unticks the calendar on an address row and orders. The
 * appeal page must load a campaign URL. Passing its stop link through the WebView client finishes
 * the page with RESULT_OK. Only after that result reaches the order screen does the package print
 * address row disappear. Waiting, link following and request building come from PaymentJobTest.
 */
package com.sylavo.tfam.print2;

import static com.sylavo.tfam.print2.payment.PaymentJobTest.follow;
import static com.sylavo.tfam.print2.payment.PaymentJobTest.request;
import static com.sylavo.tfam.print2.payment.PaymentJobTest.waitFor;
import static com.sylavo.tfam.print2.payment.PaymentJobTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import app.ui.binding.DetailFormBinding;
import stubserver.FammServer;

/**
 * A subscriber who unticks every print and orders gets the cancel appeal; choosing to stop there
 * orders no prints, which ends the subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintCancelAppealTest {

    @Test
    public void orderingNothingLeadsToTheCancelAppeal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            // The insert returns the stored row; its generated id becomes the address id used
            // below.
            long address = ((Number) server.store.insert("addresses", Map.of("family_id", server.store.all("families").get(0).get("id"), "user_id", 1, "name", "Ann Lee",
                    "country_code", "JP", "location_id", 13, "postal_code", "1000001", "address_type", 1, "phone_number", "",
                    "address1", "Chiyoda 1-1", "address2", "")).get("id")).longValue();
            // address_id can only be copied from the generated id after the insert, hence the
            // separate update.
            server.store.update("addresses", address, Map.of("address_id", address, "reg_date", 0, "update_date", 0));
            server.store.insert("payment_customers", Map.of("payment_type", 1, "last4", "4242", "expire", "3012"));
            Object family = server.store.all("families").get(0).get("id");
            // Links the family to package 1 at that address with status 1; this row's removal is
            // what the end of the test waits for.
            server.store.insert("package_print_addresses", Map.of("family_id", ((Number) family).longValue(), "package_id", 1,
                    "address_id", address, "status", 1, "reg_date", 0, "update_date", 0, "package_print_address_id", 1));

            Activity order = Screens.open(PrintOrderActivity.Companion.createIntent(app));
            DetailFormBinding views = ReflectionHelpers.getField(order, "binding");
            // Waiting until row 2's calendar box is ticked makes sure the existing order has
            // loaded, so the click below unticks it rather than ticking it.
            waitFor(() -> views.addressTable.getChildCount() > 2
                    && ((CheckBox) views.addressTable.getChildAt(2).findViewById(R.id.calendarOrdered)).isChecked());
            views.addressTable.getChildAt(2).findViewById(R.id.calendarOrdered).performClick();
            views.orderButton.performClick();
            Intent appeal = Screens.nextStarted(order, 5000);
            Activity page = Screens.open(appeal);
            assertEquals(PrintCancelStopAppealActivity.class, page.getClass());
            WebView web = webView(page.getWindow().getDecorView());
            String url = Shadows.shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.endsWith("/marketing_campaign/945"));

            String done = follow(url, "Stop printing");
            // shouldOverrideUrlLoading returning true means the page's client handles the stop
            // link itself instead of loading it.
            assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(done)));
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
            // Stopping on the appeal page changes nothing on the server; the row stays until the
            // order screen acts on the result.
            assertFalse(server.store.all("package_print_addresses").isEmpty());

            // Back on the order screen, the stop is ordered: no prints, so the subscription ends.
            Shadows.shadowOf(order).receiveResult(appeal, Activity.RESULT_OK, null);
            waitFor(() -> server.store.all("package_print_addresses").isEmpty());
            // No package order is created either, so the stop ends the subscription without
            // placing an order.
            assertTrue(server.store.all("package_orders").isEmpty());
        } finally {
            server.stop();
        }
    }
}
