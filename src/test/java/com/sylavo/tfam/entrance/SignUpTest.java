/*
 * Covers sign-up from the welcome screen and the welcome screen's loading dialog, each against its
 * own stub server. openFamilyStep is the shared entry, also used by DummyUserDeleteTest: it taps
 * sign-up, runs the dummy user service by hand, and follows splash to the family screen. The main
 * test then fills in one child, skips addresses through two confirm dialogs, and picks a payment
 * method. Last, it checks the screens started after payment. waitForText and positive step the
 * main looper between actions, since server answers arrive on other threads.
 */
package com.sylavo.tfam.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.sylavo.tfam.R;
import com.sylavo.tfam.entrance.activity.EntranceWelcomeActivity;
import com.sylavo.tfam.entrance.service.DummyUserCreateService;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.payment.CarrierPaymentActivity;
import com.sylavo.tfam.print2.PrintOrderActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.entrance.activity.EntranceFamilySettingActivity;
import com.sylavo.tfam.entrance.activity.EntranceRegisterAddressesActivity;
import com.sylavo.tfam.entrance.activity.EntranceRegisterChildrenActivity;
import com.sylavo.tfam.entrance.activity.EntranceRegisterPaymentActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.calendar.ui.LoadingDialog;
import stubserver.FammServer;

/**
 * Job 1: sign-up from the welcome screen: the dummy user service and its broadcast, the family,
 * the children step (a child's birthday picked from its field), the addresses step (skipped), the payment choice (a carrier), ending on home.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void registerLeadsThroughTheTutorialToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            Activity family = openFamilyStep(app);
            // Creating a family leads to the children step once the server answers, so up to 10 s
            // is allowed.
            family.findViewById(R.id.create_family_button).performClick();

            Activity children = Screens.open(Screens.nextStarted(family, 10000));
            assertEquals(EntranceRegisterChildrenActivity.class, children.getClass());
            RecyclerView list = children.findViewById(R.id.formRecyclerView);
            ((EditText) list.getChildAt(0).findViewById(R.id.nicknameEdit)).setText("Mio");
            // Tapping the birthday field opens a date picker dialog, taken as the latest dialog.
            Screens.tap(list.getChildAt(0).findViewById(R.id.birthdayEdit));
            // The DatePicker is the first child of the dialog's custom view. Its month is
            // zero-based, so (2024, 4, 6) is stored as 2024-05-06.
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            ((DatePicker) ((ViewGroup) picker.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).updateDate(2024, 4, 6);
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // Submitting sends the child to the server, which leads to the addresses step.
            children.findViewById(R.id.submitButton).performClick();

            Activity addresses = Screens.open(Screens.nextStarted(children, 10000));
            assertEquals(EntranceRegisterAddressesActivity.class, addresses.getClass());
            // The finish menu item skips addresses. Each positive call confirms one dialog, and
            // two must be answered before the payment screen starts.
            Shadows.shadowOf(addresses).clickMenuItem(R.id.action_finish);
            positive();
            positive();

            Activity payment = Screens.open(Screens.nextStarted(addresses, 10000));
            assertEquals(EntranceRegisterPaymentActivity.class, payment.getClass());
            // The child row reached the server with the nickname and the date picked above.
            assertEquals("Mio", server.store.all("kids").get(0).get("nickname"));
            assertEquals("2024-05-06", server.store.all("kids").get(0).get("birthday"));

            // Payment choice: docomo; its page (the carrier's site) keeps the method, and the screen reloads on return.
            TextView title = payment.findViewById(R.id.paymentMethodText);
            // Waits for the method text to show its first expected string. The tap then opens a
            // list dialog, and its item at position 1 leads to the carrier payment screen.
            waitForText(title, app.getString(R.string.mod_string20625));
            Screens.tap(title); // the payment row, where the screen shows its method
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            Intent carrier = Screens.nextStarted(payment, 5000);
            assertEquals(CarrierPaymentActivity.class.getName(), carrier.getComponent().getClassName());
            // Calls the server's success URL for the carrier over HTTP, as the carrier page would,
            // and requires a 200 answer.
            try (Response page = new OkHttpClient().newCall(new Request.Builder()
                    .url(server.baseUrl() + "sbp/success?carrier=docomo").build()).execute()) {
                assertEquals(200, page.code());
            }
            // Hands the carrier screen's OK result back to the payment screen, which reloads and
            // must then show the second expected string.
            Shadows.shadowOf(payment).receiveResult(carrier, Activity.RESULT_OK, null);
            waitForText(title, app.getString(R.string.mod_string20664));
            // Next starts two screens, and they are checked in the order recorded: the print order
            // first, then home.
            payment.findViewById(R.id.nextButton).performClick();
            // The print order on top of home's print tab.
            assertEquals(PrintOrderActivity.class.getName(), Screens.nextStarted(payment, 5000).getComponent().getClassName());
            Intent home = Screens.nextStarted(payment, 5000);
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            // Opening home makes the test fail if home cannot be created in the state sign-up
            // left.
            Screens.open(home);
        } finally {
            server.stop();
        }
    }

    /** The welcome screen shows its loading dialog while its entrance info loads (the server held), and drops it when the info comes. */
    @Test
    public void theWelcomeScreenShowsItsLoadingDialogWhileTheEntranceInfoLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            Dialog loading;
            // The dialog is checked inside the block, before any answer can arrive. Leaving the
            // block lets the server reply.
            synchronized (server.store) { // the server answers nothing meanwhile
                Screens.open(EntranceWelcomeActivity.newIntent(app));
                loading = ShadowDialog.getLatestDialog();
                assertTrue("no loading dialog while the entrance info loads", loading instanceof LoadingDialog && loading.isShowing());
            }
            // Once the block is left, polls up to 500 rounds of 20 ms for the dialog to close.
            for (int i = 0; i < 500 && loading.isShowing(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertFalse("the loading dialog stays after the entrance info came", loading.isShowing());
        } finally {
            server.stop();
        }
    }

    /** Register on the welcome screen: the dummy user service runs, and the app goes on to the family step. */
    public static Activity openFamilyStep(Application app) throws Exception {
        Activity welcome = Screens.open(EntranceWelcomeActivity.newIntent(app));
        welcome.findViewById(R.id.sign_up_button).performClick();
        // Sign-up starts DummyUserCreateService rather than a screen, and it must be the next
        // started service.
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(DummyUserCreateService.class.getName(), service.getComponent().getClassName());
        // onHandleIntent runs the service body synchronously on the test thread. After that, the
        // welcome screen starts splash.
        Robolectric.buildIntentService(DummyUserCreateService.class, service).create().get().onHandleIntent(service);
        Activity splash = Screens.open(Screens.nextStarted(welcome, 5000));
        // Splash is given up to 20 s to pick its route and must land on the family setting screen.
        Activity family = Screens.open(Screens.nextStarted(splash, 20000));
        assertEquals(EntranceFamilySettingActivity.class, family.getClass());
        return family;
    }

    private static void waitForText(TextView view, String text) throws InterruptedException {
        // contentEquals compares the CharSequence from getText without building a String. The loop
        // stops after about 10 s, and the final assertEquals then shows both texts if they never
        // matched.
        for (int i = 0; i < 500 && !text.contentEquals(view.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(text, view.getText().toString());
    }

    /**
     * Idles before the click so the dialog is shown, and after it so that whatever the click
     * posted has run.
     */
    private static void positive() {
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
