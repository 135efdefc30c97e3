package com.sylavo.tfam.print2.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.account.AccountActivity;
import com.sylavo.tfam.payment.CarrierPaymentActivity;
import com.sylavo.tfam.payment.CreditCardFormActivity;
import com.sylavo.tfam.payment.CreditCardFormFragment;
import com.sylavo.tfam.print.PrintAccountTest;
import com.sylavo.tfam.setting.OthersMenuTest;
import com.sylavo.tfam.ui.Secure3DWebViewActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.FammServer;

/**
 * Payment methods from Family account, opened from home's others tab. A card is tokenised (GMO-PG
 * stand-in) and kept only once its 3-D Secure page, opened in the app's web view, was passed. A
 * carrier's page opens in the app's web view, the server keeps the payment method only once the page
 * was passed, its close link ends the screen, and Family account then names that carrier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp") // the others list, with the family row filled, shows Family account
public class PaymentJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FammServer server;
    private Activity home;
    private Activity account;

    @Before
    public void openAccount() throws Exception {
        server = TestServer.start(app);
        TestServer.signIn(app, server);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        home = Screens.open(HomeActivity.Companion.newPartnerTutorialIntent(app, false, false));
        home.findViewById(R.id.tab_others).performClick();
        account = familyAccount();
    }

    /** Taps the others tab's Family account row and opens the screen it starts. */
    private Activity familyAccount() throws Exception {
        PrintAccountTest.waitFor(() -> OthersMenuTest.row(home.getWindow().getDecorView(), "Family account") != null);
        android.view.View row = OthersMenuTest.row(home.getWindow().getDecorView(), "Family account");
        assertNotNull(Screens.texts(home).toString(), row);
        row.performClick();
        Intent next = Screens.nextStarted(home, 5000);
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        return Screens.open(next);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void carrierIsKeptAfterItsPage() throws Exception {
        Activity carrier = Screens.open(pick(3));
        assertEquals(CarrierPaymentActivity.class, carrier.getClass());
        WebView web = webView(carrier.getWindow().getDecorView());
        String page = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/sbp/register/au"));
        assertTrue(server.store.all("payment_customers").isEmpty());

        String done = follow(page, "Register");
        assertEquals(5, server.store.all("payment_customers").get(0).get("payment_type"));
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(done)));
        assertTrue(carrier.isFinishing());

        // Family account, opened again, names the registered carrier.
        account.finish();
        Activity again = familyAccount();
        TextView header = again.findViewById(R.id.headerText);
        waitFor(() -> header.isShown() && header.length() > 0); // the layout shows the empty header until the account loads
        assertEquals(app.getString(R.string.payment_method_au), header.getText().toString());
    }

    @Test
    public void cardIsKeptAfter3DSecure() throws Exception {
        Intent formIntent = pick(0);
        Activity form = Screens.open(formIntent);
        assertEquals(CreditCardFormActivity.class, form.getClass());
        androidx.fragment.app.Fragment fragment = ((androidx.fragment.app.FragmentActivity) form).getSupportFragmentManager()
                .findFragmentByTag(CreditCardFormFragment.class.getName());
        app.ui.binding.CardFormBinding card = ReflectionHelpers.getField(fragment, "_binding");
        // A Visa number has 13 or 16 digits.
        card.numberEditText.setText("4222222222222");
        assertEquals("", ((CreditCardFormFragment) fragment).validateCardNumber());
        card.numberEditText.setText("42222222222222");
        assertTrue(((CreditCardFormFragment) fragment).validateCardNumber().length() > 0);
        card.numberEditText.setText("4242424242424242");
        card.expirationEditText.setText("12/30");
        card.cvcEditText.setText("123");
        card.holderNameEditText.setText("ANN LEE");
        card.emailEditText.setText("ann@example.com");
        ((app.ui.binding.ScrollButtonBinding) ReflectionHelpers.getField(form, "binding")).button.performClick();
        Intent secure = Screens.nextStarted(form, 10000);
        Activity page = Screens.open(secure);
        assertEquals(Secure3DWebViewActivity.class, page.getClass());
        String url = Shadows.shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(server.store.all("payment_customers").isEmpty());
        assertTrue(url, url.contains("/3ds/"));
        follow(url, "Authenticate");
        assertEquals("4242", server.store.all("payment_customers").get(0).get("last4"));

        // Back from the authentication page ends the form as done.
        Shadows.shadowOf(form).receiveResult(secure, Activity.RESULT_CANCELED, null);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());

        // The account shows the card with the expiry entered; tapping it offers the payment methods again.
        Shadows.shadowOf(account).receiveResult(formIntent, Activity.RESULT_OK, null);
        waitFor(() -> Screens.texts(account).contains("Expires 12/30"));
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        TextView cardText = account.findViewById(R.id.headerText);
        assertTrue(((android.view.View) cardText.getParent()).performClick());
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the account's payment button and the catalog's item at that position. */
    private Intent pick(int position) throws InterruptedException {
        waitFor(() -> !account.isFinishing() && account.findViewById(R.id.secondaryButton).isShown());
        assertEquals("Register a payment method", ((android.widget.TextView) account.findViewById(R.id.secondaryButton)).getText().toString());
        account.findViewById(R.id.secondaryButton).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, position, position);
        return Screens.nextStarted(account, 5000);
    }

    /** Does what the page's browser does: opens it and follows the link of that text; returns the next link. */
    public static String follow(String url, String linkText) throws Exception {
        String next = link(get(url), linkText);
        return link(get(new java.net.URL(new java.net.URL(url), next).toString()), "Done");
    }

    /** The body of a page of the server stand-in. */
    public static String get(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /** The address of the page's link with the text. */
    public static String link(String html, String text) {
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + text + "</a>").matcher(html);
        assertTrue(html, m.find());
        return m.group(1);
    }

    public static android.webkit.WebResourceRequest request(String url) {
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    public static WebView webView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            WebView found = webView(group.getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
