/*
 * Runs the app against a local test server after seeding a family's yearly contract, print
 * subscription and saved card. It opens the Print tab and follows the contract row to the account
 * screen, where it checks the period, address count, card and pull-to-refresh. It then replaces
 * the card through the editor and 3-D Secure. Activity results are passed from screen to screen by
 * hand, and the server is stopped whatever the outcome.
 */
package com.sylavo.tfam.yearly;

import static com.sylavo.tfam.print.PrintAccountTest.scrollAndTap;
import static com.sylavo.tfam.print.PrintAccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.widget.TextView;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.setting.OthersMenuTest;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;
import com.sylavo.tfam.ui.Secure3DWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.FammServer;

/** The yearly contract's account, opened from the Print tab: its period, addresses and card; a new card, once past 3-D Secure, takes the old one's place. */
@RunWith(RobolectricTestRunner.class)
public class YearlyContractAccountTest {

    @Test public void contractCardIsReplaced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Object family = server.store.all("families").get(0).get("id");
            // The contract time is midnight UTC on the contract day, in epoch seconds; the account
            // is expected to show a twelve-month period starting with the contract month.
            long contracted = YearMonth.of(2026, 4).atDay(3).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
            server.store.insert("yearly_contracts", Map.of("family_id", family, "limit_count", 3, "price", 21560,
                    "contract_date", contracted, "payment_status", "not_charged"));
            server.store.insert("print_subscriptions", Map.of("family_id", family, "limit_count", 3, "payment_type", 1,
                    "payment_status", "not_charged"));
            // The stored last4 and four-digit expire are expected on screen as the masked number
            // and a month/year pair.
            server.store.insert("payment_customers", Map.of("payment_type", 6, "last4", "1111", "expire", "2907"));

            // The Print tab's contract button names the family's yearly contract and opens its account.
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            Activity home = Screens.open(HomeActivity.Companion.newPartnerTutorialIntent(app, false, false));
            home.findViewById(R.id.tab_print).performClick();
            String myContract = app.getString(R.string.print_yearly_my_contract);
            // The row is polled for, then looked up again to get its view.
            waitFor(() -> OthersMenuTest.row(home.getWindow().getDecorView(), myContract) != null);
            View contractButton = OthersMenuTest.row(home.getWindow().getDecorView(), myContract);
            assertNotNull(Screens.texts(home).toString(), contractButton);
            scrollAndTap(contractButton);
            // The tap only starts an intent, so the test checks its target and then opens the
            // account screen from it.
            Intent accountIntent = Screens.nextStarted(home, 5000);
            assertEquals(YearlyContractPrintAccountActivity.class.getName(), accountIntent.getComponent().getClassName());
            Activity account = Screens.open(accountIntent);
            // The count of 3 matches the seeded limit_count.
            List<String> shown = List.of("2026/04", "2027/03",
                    app.getString(R.string.label_count_with_address, 3), "****1111", "07/29");
            // Waits for the content view as well as the texts; the assertion after it repeats the
            // check, with every text on screen as its failure message.
            waitFor(() -> account.findViewById(R.id.content_view).isShown() && Screens.texts(account).containsAll(shown));
            assertTrue(Screens.texts(account).toString(), Screens.texts(account).containsAll(shown));
            // A pull-down from the start date row should leave the layout refreshing.
            Screens.pullDown(account.findViewById(R.id.start_date_value), 300);
            assertTrue(((SwipeRefreshLayout) account.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

            // A tap on the card opens the card editor.
            Screens.tap(account.findViewById(R.id.card_number));
            Intent editIntent = Screens.nextStarted(account, 1000);
            Activity edit = Screens.open(editIntent);
            ((EditText) edit.findViewById(R.id.numberInput)).setText("5555555555554444");
            ((EditText) edit.findViewById(R.id.expiryInput)).setText("08/30");
            ((EditText) edit.findViewById(R.id.cvcInput)).setText("123");
            // Matches the literal English label, so it depends on the default-language strings.
            assertEquals("Update", ((TextView) edit.findViewById(R.id.updateButton)).getText().toString());
            edit.findViewById(R.id.updateButton).performClick();
            Intent secure = Screens.nextStarted(edit, 10000);
            assertEquals(Secure3DWebViewActivity.class.getName(), secure.getComponent().getClassName());
            // The test finishes the 3-D Secure step itself by requesting the page's URL plus /done
            // on the server. It then gives the editor RESULT_OK as if the web view had returned.
            new OkHttpClient().newCall(new Request.Builder().url(secure.getStringExtra("EXTRA_URL") + "/done").build()).execute().close();
            Shadows.shadowOf(edit).receiveResult(secure, Activity.RESULT_OK, null);
            waitFor(edit::isFinishing);

            // Robolectric does not pass results between activities, so the editor's result code is
            // handed to the account screen by hand. The card ending 4444 and its new expiry should
            // then show.
            Shadows.shadowOf(account).receiveResult(editIntent, Shadows.shadowOf(edit).getResultCode(), null);
            waitFor(() -> Screens.texts(account).contains("****4444"));
            assertTrue(Screens.texts(account).contains("08/30"));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }
}
