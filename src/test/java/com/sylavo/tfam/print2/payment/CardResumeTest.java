/*
 * Seeds a family whose card payment failed through CarrierResumeTest.failedPayment, opens the
 * print order screen and picks the first item of the payment method dialog to resume the payment.
 * A fresh server is started and signed into before the test and stopped after it.
 */
package com.sylavo.tfam.print2.payment;

import static com.sylavo.tfam.print2.payment.PaymentJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.print2.PrintOrderActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubserver.FammServer;

/** The print order screen's payment error: a card whose charge failed is resumed from the payment method dialog (its own class: the app caches the print data). */
@RunWith(RobolectricTestRunner.class)
public class CardResumeTest {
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

    /** A card whose charge failed is resumed from the print order screen's payment method dialog. */
    @Test
    public void failedCardPaymentIsResumedFromTheOrder() throws Exception {
        // The card fields go into payment_customers with a status of 2; the last check expects 1.
        CarrierResumeTest.failedPayment(server, Map.of("payment_type", 6, "last4", "4242", "expire", "3012", "payment_status", 2));
        Activity order = Screens.open(PrintOrderActivity.Companion.createIntent(app));
        app.ui.binding.DetailFormBinding views = ReflectionHelpers.getField(order, "binding");
        waitFor(() -> views.paymentMethodText.getText().length() > 0);
        // The warning color on the method text marks the failed payment, and the wait below ends
        // once the color changes.
        int warning = app.getColor(com.sylavo.tfam.R.color.color_warning);
        assertEquals(warning, views.paymentMethodText.getCurrentTextColor());
        // The click handler sits on the text's parent, and that handler opens the payment method
        // dialog.
        assertTrue(((android.view.View) views.paymentMethodText.getParent()).performClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor(() -> views.paymentMethodText.getCurrentTextColor() != warning);
        // The resumed payment has updated the single stored method's status from 2 to 1.
        assertEquals(1, server.store.all("payment_customers").get(0).get("payment_status"));
    }
}
