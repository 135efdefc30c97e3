/*
 * Checks that a failed carrier payment shown on the print order screen is resumed through the
 * carrier's page in the app's web view. failedPayment seeds an address, the given payment method
 * and the family's country, and CardResumeTest shares it. The test first checks the coupon screen,
 * then picks the first payment dialog item. It follows the page's Resume and Done links over HTTP,
 * hands the done link to the web view client and returns a cancelled result to the order screen,
 * after which the method text and the stored status change. Each test gets its own started,
 * signed-in server, stopped afterwards.
 */
package com.sylavo.tfam.print2.payment;

import static com.sylavo.tfam.print2.payment.PaymentJobTest.follow;
import static com.sylavo.tfam.print2.payment.PaymentJobTest.request;
import static com.sylavo.tfam.print2.payment.PaymentJobTest.waitFor;
import static com.sylavo.tfam.print2.payment.PaymentJobTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.home.PrintCouponInputActivity;
import com.sylavo.tfam.print2.PrintOrderActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubserver.FammServer;

/** The print order screen's payment error: the failed carrier payment is resumed through the carrier's resume page. */
@RunWith(RobolectricTestRunner.class)
public class CarrierResumeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FammServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start(app);
        TestServer.signIn(app, server);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A family in Japan with one address and the given payment method, whose charge failed. */
    static void failedPayment(FammServer server, Map<String, Object> method) {
        // The insert returns the new row, whose id is read as a long for the update below.
        long address = ((Number) server.store.insert("addresses", Map.of("family_id", server.store.all("families").get(0).get("id"), "user_id", 1, "name", "Ann Lee",
                "country_code", "JP", "location_id", 13, "postal_code", "1000001", "address_type", 1, "phone_number", "",
                "address1", "Chiyoda 1-1", "address2", "")).get("id")).longValue();
        // address_id is the row's own id, so it and the dates can only be set after the insert.
        server.store.update("addresses", address, Map.of("address_id", address, "reg_date", 0, "update_date", 0));
        server.store.insert("payment_customers", method);
        // The first family's country is set to JP after the rows are stored, before any screen
        // opens.
        server.store.update("families", ((Number) server.store.all("families").get(0).get("id")).longValue(), Map.of("country_code", "JP"));
    }

    /** A docomo payment whose charge failed is resumed from the print order screen through the carrier's resume page. */
    @Test
    public void failedCarrierPaymentIsResumedFromTheOrder() throws Exception {
        // The method starts with status 2, and the final check expects 1.
        failedPayment(server, Map.of("payment_type", 3, "carrier", "docomo", "payment_status", 2));
        Activity order = Screens.open(PrintOrderActivity.Companion.createIntent(app));
        app.ui.binding.DetailFormBinding views = ReflectionHelpers.getField(order, "binding");
        waitFor(() -> views.paymentMethodText.getText().toString().contains("docomo"));
        // The method text from before resuming is kept, so the wait below can spot its change.
        String failed = views.paymentMethodText.getText().toString();
        // A family in Japan gets the coupon link; the coupon and payment method texts open their screens.
        assertTrue(((android.view.View) views.couponText.getParent()).performClick());
        Activity couponInput = Screens.open(Screens.nextStarted(order, 5000));
        assertEquals(PrintCouponInputActivity.class, couponInput.getClass());
        assertTrue(couponInput.findViewById(com.sylavo.tfam.R.id.submit_button).isShown());
        assertTrue(((android.view.View) views.paymentMethodText.getParent()).performClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Choosing the first dialog item starts the carrier page, and its intent is kept to send
        // the result back later.
        Intent resumeIntent = Screens.nextStarted(order, 5000);
        Activity carrier = Screens.open(resumeIntent);
        WebView web = webView(carrier.getWindow().getDecorView());
        String page = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/sbp/docomo?resume=1"));

        // follow loads the page over HTTP, follows its Resume link and returns the address of the
        // next page's Done link.
        String done = follow(page, "Resume");
        // Resuming leaves a single stored method instead of adding another one.
        assertEquals(1, server.store.all("payment_customers").size());
        // The web view client must take over the done link by returning true.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(done)));
        // The order screen receives a cancelled result with no data and must still reload the
        // method text.
        Shadows.shadowOf(order).receiveResult(resumeIntent, Activity.RESULT_CANCELED, null);
        waitFor(() -> !views.paymentMethodText.getText().toString().equals(failed));
        assertEquals(1, server.store.all("payment_customers").get(0).get("payment_status"));
    }
}
