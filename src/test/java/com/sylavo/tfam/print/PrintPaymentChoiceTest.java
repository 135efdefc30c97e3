/*
 * Opens the domestic payment choice through the print account in setup, then drives a coupon
 * popup, a carrier's web payment page and the card row from it in one test. The account and choice
 * screens and the intent that started the choice stay in fields, so the test can hand activity
 * results back to the screen that would receive them. Coupon checks go through the coupon helper,
 * which opens the popup and waits for its answer dialog, and latestMessage reads that dialog's
 * text. The stub server is started before each test and stopped after it.
 */
package com.sylavo.tfam.print;

import static com.sylavo.tfam.print2.payment.PaymentJobTest.get;
import static com.sylavo.tfam.print2.payment.PaymentJobTest.link;
import static com.sylavo.tfam.print.PrintAccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.R;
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

import java.util.Map;

import app.cloud.SwitchFeatureCache;
import stubserver.FammServer;

/**
 * The domestic payment choice of a card subscription, opened from the print account: a coupon code is issued once and comes off the price; a carrier is
 * kept once its payment page was passed, and the account then shows it; with no subscription change on hand, the card row opens the plain card editor.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintPaymentChoiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FammServer server;
    private Activity account, choice;
    private Intent choiceIntent;

    @Before public void openChoice() throws Exception {
        server = TestServer.start(app);
        TestServer.signIn(app, server);
        Object family = server.store.all("families").get(0).get("id");
        // The id is read as a Number and converted, since update takes a long key.
        server.store.update("families", ((Number) family).longValue(), Map.of("country_code", ""));
        server.store.insert("print_subscriptions", Map.of("family_id", family, "limit_count", 2, "payment_type", 1,
                "payment_status", "not_charged"));
        SwitchFeatureCache.getInstance().refreshIfStale(app);
        // The refresh is awaited until getFeatures() is non-null, so the account opens only after
        // the feature switches have loaded.
        waitFor(() -> SwitchFeatureCache.getInstance().getFeatures() != null);
        account = Screens.open(PrintAccountActivity.createIntent(app));
        waitFor(() -> account.findViewById(R.id.button_change_payment).isShown());
        PrintAccountTest.scrollAndTap(account.findViewById(R.id.button_change_payment));
        choiceIntent = Screens.nextStarted(account, 10000);
        // Setup itself fails if Change leads anywhere but the domestic selector.
        assertEquals(PrintSubscriptionPaymentSelectorActivity.class.getName(), choiceIntent.getComponent().getClassName());
        choice = Screens.open(choiceIntent);
    }

    @After public void stop() {
        server.stop();
    }

    @Test public void couponIsIssuedOnceThenCarrierRegistersThenCardRowOpensCardEditor() throws Exception {
        // No used_by, so the code is still free for this family.
        server.store.insert("coupons", Map.of("coupon_code", "SPRING", "discount", 300));
        Activity popup = coupon("SPRING");
        // The dialog message must carry the discount, 300; on failure the popup's texts are shown.
        assertTrue(Screens.texts(popup).toString(), latestMessage().contains("300"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog closes the popup.
        waitFor(popup::isFinishing);
        assertTrue(popup.isFinishing());
        // Back on the choice, the coupon comes off this month's price: 980 yen for the one paid address, less 300.
        Shadows.shadowOf(choice).receiveResult(popup.getIntent(), Activity.RESULT_OK, null);
        View campaign = choice.findViewById(R.id.campaign_detail);
        TextView price = campaign.findViewById(R.id.price);
        waitFor(() -> price.getText().toString().equals("¥680"));
        assertEquals("¥680", price.getText().toString());
        assertEquals(View.VISIBLE, campaign.findViewById(R.id.coupon_label).getVisibility());
        // The monthly price opens to its detail rows, and each payment row names its method.
        View monthly = choice.findViewById(R.id.monthly_detail);
        monthly.findViewById(R.id.expand_button).performClick();
        // Waits on height because the container expands from zero.
        waitFor(() -> monthly.findViewById(R.id.expand_container).getHeight() > 0);
        assertTrue(monthly.findViewById(R.id.expand_container).getHeight() > 0);
        assertEquals(app.getString(R.string.print_subscription_payment_method_docomo),
                ((TextView) choice.findViewById(R.id.print_payment_method_docomo).findViewById(R.id.title)).getText().toString());

        // The same code again is refused as used by this user, and an unknown code as not found.
        coupon("SPRING");
        assertEquals(app.getString(R.string.msg_coupon_used_by_current_user), latestMessage());
        coupon("AUTUMN");
        assertEquals(app.getString(R.string.msg_coupon_not_found), latestMessage());

        PrintAccountTest.scrollAndTap(choice.findViewById(R.id.add_payment_method));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // docomo
        Activity carrier = Screens.open(Screens.nextStarted(choice, 5000));
        WebView web = PrintAccountTest.find(carrier.getWindow().getDecorView(), WebView.class);
        String page = Shadows.shadowOf(web).getLastLoadedUrl();
        // The carrier screen loads the server's docomo page in its WebView.
        assertTrue(page, page.startsWith(server.baseUrl() + "sbp/docomo"));
        assertEquals("native://close", link(get(server.baseUrl() + link(get(page), "Cancel").substring(1)), "Close"));
        // Cancelling stores no customer.
        assertTrue(server.store.all("payment_customers").isEmpty());

        get(server.baseUrl() + link(get(page), "Resume").substring(1));
        // Only the Resume path stores a customer.
        assertEquals(3, server.store.all("payment_customers").get(0).get("payment_type"));
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "native://close");
        assertTrue(carrier.isFinishing());
        Shadows.shadowOf(account).receiveResult(choiceIntent, Activity.RESULT_OK, null); // the account now shows the carrier
        waitFor(() -> account.findViewById(R.id.panel_career_info).isShown());
        assertTrue(account.findViewById(R.id.panel_career_info).isShown());

        // The card row's select button starts the editor directly, with no method dialog in
        // between.
        choice.findViewById(R.id.print_payment_method_credit_card).findViewById(R.id.select_button).performClick();
        assertEquals(PrintEditCreditCardActivity.class.getName(), Screens.nextStarted(choice, 5000).getComponent().getClassName());
    }

    /** Opens the coupon popup from the choice and submits the code; returns the popup once it answered. */
    private Activity coupon(String code) throws Exception {
        PrintAccountTest.scrollAndTap(choice.findViewById(R.id.add_coupon));
        Activity popup = Screens.open(Screens.nextStarted(choice, 5000));
        // The dialog before submitting is remembered so the wait ends only on a new AlertDialog,
        // the popup's answer.
        Object before = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edit_text)).setText(code);
        popup.findViewById(R.id.submit_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The popup is returned open; the caller dismisses its dialog.
        return popup;
    }

    private static String latestMessage() {
        // Reads the message view of whichever dialog was shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
