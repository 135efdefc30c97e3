/*
 * Drives the print address flow against a stub server: sign-in, the home screen's print tab, the
 * first-address form, then edit and delete screens built from the address the API returns. Each
 * screen is left to settle with waitFor, which gives up quietly, so the assertion after each wait
 * is what actually fails. Every address screen after the first quit is opened through form,
 * because each needs its region spinner loaded and set first. The server is stopped in finally so
 * a failed step doesn't leave it running.
 */
package com.sylavo.tfam.print;

import static com.sylavo.tfam.print.PrintAccountTest.scrollAndTap;
import static com.sylavo.tfam.print.PrintAccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.PrintAddress;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import app.network.ApiClientProvider;
import stubserver.FammServer;

/**
 * Print addresses: with none yet, the print tab's main button opens the first address's form, whose back asks to quit (only
 * Quit closes it); the address is stored for the family's print, then edited in place, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintAddressTest {

    @Test public void addressIsAddedThenEditedThenDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            // Another family's address is not this family's: the print tab still has none.
            server.store.insert("addresses", Map.of("family_id", 999L, "user_id", 999, "name", "Other Family", "address1", "9 Elm St"));
            // Granted before the home screen opens, so it starts with the notification permission
            // already held.
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            Activity home = Screens.open(HomeActivity.Companion.newPartnerTutorialIntent(app, false, false));
            home.findViewById(R.id.tab_print).performClick();
            // Passes only if the other family's row was left out of this family's print data.
            waitFor(() -> Screens.texts(home).contains("No address yet"));
            home.findViewById(R.id.mainButton).performClick();
            // Waits up to 5000 ms for the activity the main button starts; the intent is kept to
            // reopen the same form later.
            Intent first = Screens.nextStarted(home, 5000);
            assertEquals(PrintEditFirstInputAddressActivity.class.getName(), first.getComponent().getClassName());
            Activity quit = Screens.open(first);
            // Back on the first form doesn't finish it but shows the quit dialog; only its
            // negative button closes the screen.
            quit.onBackPressed();
            assertFalse(quit.isFinishing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Idling lets queued main-thread work run before isFinishing is read.
            ShadowLooper.idleMainLooper();
            assertTrue(quit.isFinishing());
            // A second screen from the same intent, since the first one has now finished.
            Activity add = form(first);
            ((EditText) add.findViewById(R.id.name)).setText("Ann Lee");
            // Back shows only the quit dialog; Keep entering leaves the form open with its input.
            add.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // Both halves must hold: the form is still open and no AlertDialog shown so far is
            // still showing.
            assertTrue(!add.isFinishing() && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog && d.isShowing()));
            ((EditText) add.findViewById(R.id.postal_code)).setText("10001");
            ((EditText) add.findViewById(R.id.address1)).setText("1 Main St");
            ((EditText) add.findViewById(R.id.address2)).setText("New York");
            scrollAndTap(add.findViewById(R.id.btn_save));
            // The form finishing marks the save as done, so the store is read only after it.
            waitFor(add::isFinishing);
            List<Map<String, Object>> rows = server.store.all("addresses");
            // Index 1 because the other family's row, inserted first, is at index 0.
            assertEquals("Ann Lee", rows.get(1).get("name"));
            // The int extra is widened to long so it boxes as a Long for the comparison with the
            // row's id; a missing extra reads as 0.
            assertEquals(rows.get(1).get("id"), (long) Shadows.shadowOf(add).getResultIntent().getIntExtra("added_address_id", 0));

            // The address is fetched through the app's own API client, so the edit form gets a
            // PrintAddress as the app builds it; get(0) is this family's only address.
            PrintAddress stored = ApiClientProvider.getApiService(app).getPrintV3("2026-01").blockingGet().getAddresses().get(0);
            // The same stored address backs the edit, delete and repeated delete screens below, so
            // the last one targets an id already removed.
            Activity edit = form(PrintEditAddressActivity.createEditIntent(app, stored));
            assertEquals("1 Main St", ((EditText) edit.findViewById(R.id.address1)).getText().toString());
            ((EditText) edit.findViewById(R.id.address1)).setText("2 Oak Ave");
            scrollAndTap(edit.findViewById(R.id.btn_save));
            waitFor(edit::isFinishing);
            rows = server.store.all("addresses");
            // Still two rows: editing changed the stored address in place rather than adding one.
            assertEquals(2, rows.size());
            assertEquals("2 Oak Ave", rows.get(1).get("address1"));

            Activity delete = form(PrintEditAddressActivity.createEditIntent(app, stored));
            scrollAndTap(delete.findViewById(R.id.btn_delete));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(delete::isFinishing);
            assertEquals(1, server.store.all("addresses").size());

            // Deleted already, the address can't be deleted again: the screen stays open and says so.
            Activity again = form(PrintEditAddressActivity.createEditIntent(app, stored));
            scrollAndTap(again.findViewById(R.id.btn_delete));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Object confirm = ShadowDialog.getLatestDialog();
            // The wait ends on either outcome, a finishing screen or a new AlertDialog after the
            // confirm, so a screen that wrongly closes fails at the next assertion without the
            // full wait.
            waitFor(() -> again.isFinishing() || ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertFalse(again.isFinishing());
            assertEquals(app.getString(R.string.err_address_delete_failed_again),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** Opens the address screen once its form holds the family's regions, with a region chosen. */
    private static Activity form(Intent intent) throws Exception {
        Activity screen = Screens.open(intent);
        // Polls until the spinner exists and has an adapter, that is, until the regions have
        // loaded.
        waitFor(() -> screen.findViewById(R.id.locations) != null
                && ((Spinner) screen.findViewById(R.id.locations)).getAdapter() != null);
        // Robolectric's spinner reports a selection with no item view, which the form's listener can't take.
        Spinner regions = screen.findViewById(R.id.locations);
        AdapterView.OnItemSelectedListener listener = regions.getOnItemSelectedListener();
        // With the listener detached, setSelection(2) picks the third region without the callback
        // firing; the listener is put back so later choices still reach the form.
        regions.setOnItemSelectedListener(null);
        regions.setSelection(2);
        regions.setOnItemSelectedListener(listener);
        return screen;
    }
}
