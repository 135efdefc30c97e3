/*
 * Runs a card registration through four screens against a stub server: the print account, the
 * payment choice, the card editor and the 3-D Secure page the editor starts. The server keeps
 * nothing until the secure page's done URL is fetched, and the editor closes only when that page's
 * activity result comes back, so the test drives both halves separately.
 */
package com.sylavo.tfam.print;

import static com.sylavo.tfam.print2.payment.PaymentJobTest.get;
import static com.sylavo.tfam.print.PrintAccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;
import com.sylavo.tfam.ui.Secure3DWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.FammServer;

/**
 * The subscription's card: from the print account, the payment choice registers a new card; the
 * card is kept only after its 3-D Secure page was passed, with the expiry the form was given.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintCreditCardTest {

    @Test public void newCardIsKeptAfterSecurePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            server.store.insert("print_subscriptions", Map.of("family_id", server.store.all("families").get(0).get("id"),
                    "limit_count", 2, "payment_type", 1, "payment_status", "not_charged"));
            Activity account = Screens.open(PrintAccountActivity.createIntent(app));
            // waitFor gives up after 500 rounds of idling and a 20 ms sleep, about ten seconds,
            // without failing, which is why waits here are followed by their own assertions.
            waitFor(() -> account.findViewById(R.id.button_change_payment).isShown());
            PrintAccountTest.scrollAndTap(account.findViewById(R.id.button_change_payment));
            Activity choice = Screens.open(Screens.nextStarted(account, 10000));
            waitFor(() -> choice.findViewById(R.id.button_payment_method).isShown());
            // The monthly price opens to its detail rows.
            android.view.View monthly = choice.findViewById(R.id.view_monthly_payment_detail);
            monthly.findViewById(R.id.expand_button).performClick();
            // The container's height grows as the detail expands, so the wait is on a height above
            // zero.
            waitFor(() -> monthly.findViewById(R.id.expand_container).getHeight() > 0);
            assertTrue(monthly.findViewById(R.id.expand_container).getHeight() > 0);
            choice.findViewById(R.id.button_payment_method).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            // Choosing the first entry of the method dialog starts the card editor.
            Intent edit = Screens.nextStarted(choice, 5000);
            assertEquals(PrintEditCreditCardActivity.class.getName(), edit.getComponent().getClassName());

            Activity card = Screens.open(edit);
            ((EditText) card.findViewById(R.id.numberInput)).setText("4111111111111111");
            ((EditText) card.findViewById(R.id.expiryInput)).setText("07/29");
            ((EditText) card.findViewById(R.id.cvcInput)).setText("123");
            assertEquals("Save", ((TextView) card.findViewById(R.id.submit)).getText().toString());
            card.findViewById(R.id.submit).performClick();
            Intent secure = Screens.nextStarted(card, 10000);
            assertEquals(Secure3DWebViewActivity.class.getName(), secure.getComponent().getClassName());
            // Nothing is stored while the secure page is still pending.
            assertTrue(server.store.all("payment_customers").isEmpty());

            get(secure.getStringExtra("EXTRA_URL") + "/done");
            List<Map<String, Object>> customers = server.store.all("payment_customers");
            // The form's expiry 07/29 is stored as 2907, year first and then month.
            assertEquals("2907", customers.get(0).get("expire"));
            // Fetching the done URL stores the card but doesn't close the editor.
            assertFalse(card.isFinishing());
            // The editor finishes only after the secure activity's RESULT_OK is delivered back to
            // it.
            Shadows.shadowOf(card).receiveResult(secure, Activity.RESULT_OK, null);
            waitFor(card::isFinishing);
            assertTrue(card.isFinishing());
        } finally {
            server.stop();
        }
    }
}
