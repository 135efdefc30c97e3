package com.sylavo.tfam.print2.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.R;
import com.sylavo.tfam.account.AccountActivity;
import com.sylavo.tfam.address.AddressFormActivity;
import com.sylavo.tfam.setting.OthersMenuTest;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.FammServer;

/**
 * The account job: the account screen's add button opens the address form for the family's country
 * (US); a 4-digit ZIP is refused, a 5-digit one is saved on the server and the account lists it; a
 * long press on it deletes it once nothing is contracted for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressFormJobTest {

    @Test
    public void accountAddsAnAddressWithAValidZip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Activity account = Robolectric.buildActivity(AccountActivity.class, AccountActivity.Companion.createIntent(app)).setup().get();
            assertEquals("Add address", ((android.widget.TextView) account.findViewById(R.id.primaryButton)).getText().toString());
            account.findViewById(R.id.primaryButton).performClick();
            Intent formIntent = Screens.nextStarted(account, 5000);
            Activity form = Screens.open(formIntent);
            assertEquals(AddressFormActivity.class, form.getClass());
            waitFor(() -> form.findViewById(R.id.locations) != null
                    && ((Spinner) form.findViewById(R.id.locations)).getAdapter() != null);
            ((EditText) form.findViewById(R.id.name)).setText("Ann Lee");
            ((EditText) form.findViewById(R.id.address1)).setText("1 Main St");
            ((EditText) form.findViewById(R.id.address2)).setText("Springfield");
            ((EditText) form.findViewById(R.id.phone)).setText("5550100");
            // Robolectric's spinner reports a selection with no item view, which the form's listener
            // (it only clears the region error) can't take: the region is chosen without it.
            Spinner regions = form.findViewById(R.id.locations);
            android.widget.AdapterView.OnItemSelectedListener listener = regions.getOnItemSelectedListener();
            regions.setOnItemSelectedListener(null);
            regions.setSelection(2);
            regions.setOnItemSelectedListener(listener);
            ((EditText) form.findViewById(R.id.postal_code)).setText("1234");
            Shadows.shadowOf(form).clickMenuItem(R.id.save);
            ShadowLooper.idleMainLooper();
            assertTrue(server.store.all("addresses").isEmpty());

            ((EditText) form.findViewById(R.id.postal_code)).setText("12345");
            Shadows.shadowOf(form).clickMenuItem(R.id.save);
            waitFor(form::isFinishing);
            List<Map<String, Object>> saved = server.store.all("addresses");
            assertEquals(1, saved.size());
            assertEquals("12345", saved.get(0).get("postal_code"));
            assertEquals("US", saved.get(0).get("country_code"));

            Shadows.shadowOf(account).receiveResult(formIntent, Activity.RESULT_OK, Shadows.shadowOf(form).getResultIntent());
            waitFor(() -> Screens.texts(account).stream().anyMatch(t -> t.contains("Ann Lee")));

            // A long press deletes the address: while a DVD contract sends to it, the screen sends the
            // user to the contract's page instead; without, it asks, and the address is deleted.
            Map<String, Object> dvd = server.store.insert("dvd_contracts", Map.of("family_id", saved.get(0).get("family_id"),
                    "address_ids", String.valueOf(saved.get(0).get("id")), "reg_date", 0L));
            assertEquals(app.getString(R.string.account_delete_address_actions), longPress(account, "Ann Lee").getText().toString());
            server.store.delete("dvd_contracts", ((Number) dvd.get("id")).longValue());
            TextView ask = longPress(account, "Ann Lee");
            assertEquals(app.getString(R.string.delete_address_message), ask.getText().toString());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> server.store.all("addresses").isEmpty());
        } finally {
            server.stop();
        }
    }

    /** Long-presses the account's row of the address and returns the message of the dialog that the screen then shows. */
    private static TextView longPress(Activity account, String name) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        OthersMenuTest.row(account.getWindow().getDecorView(), name).performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
