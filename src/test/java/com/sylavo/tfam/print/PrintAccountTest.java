package com.sylavo.tfam.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.FammServer;

/**
 * The print account job: the account screen shows the subscription's count and price, its card and the family's coupons; Change
 * opens the payment choice, and Delete removes the card from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintAccountTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FammServer server;

    @Before public void signIn() throws Exception {
        server = TestServer.start(app);
        TestServer.signIn(app, server);
    }

    @After public void stop() {
        server.stop();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The first view of the type under root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Scrolls the screen to the button, as a user does, and taps it where it shows. */
    public static void scrollAndTap(View button) {
        button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Screens.tap(button);
    }

    /** Whether the view is shown and lies within the view of the panel id. */
    private static boolean inside(View view, int panel) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getId() == panel) return view.isShown();
        }
        return false;
    }

    @Test public void accountShowsPriceCardAndCouponsOpensPaymentChoiceAndDeletesCard() throws Exception {
        Object family = server.store.all("families").get(0).get("id");
        server.store.insert("print_subscriptions", Map.of("family_id", family, "limit_count", 1, "payment_type", 1,
                "payment_status", "not_charged"));
        server.store.insert("payment_customers", Map.of("payment_type", 1, "last4", "4242", "expire", "3012"));
        server.store.insert("coupons", Map.of("coupon_code", "SPRING", "discount", 300, "used_by", family));
        server.store.insert("coupons", Map.of("coupon_code", "FALL", "discount", 500, "used_by", family));
        Activity account = Screens.open(PrintAccountActivity.createIntent(app));
        TextView count = account.findViewById(R.id.total_count_text);
        waitFor(() -> account.findViewById(R.id.first_panel).isShown());
        assertEquals(app.getString(R.string.print_total_count, 1), count.getText().toString());
        assertTrue(Screens.texts(account).toString(), Screens.texts(account).containsAll(List.of("****4242", "SPRING (300 off)", "FALL (500 off)")));
        // The card and the coupons sit in the panels that loading hides and shows; a pull on the screen starts a reload.
        assertTrue(inside(account.findViewById(R.id.card_number), R.id.first_panel));
        assertTrue(inside(account.findViewById(R.id.coupon_list), R.id.third_panel));
        // The coupons stand one under another.
        ViewGroup coupons = account.findViewById(R.id.coupon_list);
        assertEquals(coupons.getChildAt(0).getBottom(), coupons.getChildAt(1).getTop());
        Screens.pullDown(count, 300);
        assertTrue(((SwipeRefreshLayout) account.findViewById(R.id.swipe_refresh)).isRefreshing());
        scrollAndTap(account.findViewById(R.id.button_change_payment));
        Intent next = Screens.nextStarted(account, 10000);
        assertNotNull(next);
        // The test family is in the US: the global payment choice.
        assertEquals(PrintGlobalSubscriptionPaymentSelectorActivity.class.getName(), next.getComponent().getClassName());
        Screens.open(next);

        scrollAndTap(account.findViewById(R.id.button_delete_payment));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Object confirm = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        assertEquals(app.getString(R.string.payment_removed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(server.store.all("payment_customers").isEmpty());
    }
}
