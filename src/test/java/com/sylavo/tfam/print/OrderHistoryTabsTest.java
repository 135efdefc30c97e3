package com.sylavo.tfam.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/** The order history job: two tabs, print history first (newest first, grouped by year, each order opening its page) and other orders second. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTabsTest {

    @Before
    public void newProcess() {
        // Each test has a new Application, as a new process would: lifecycle's static view model factory holds the last one.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    @Test public void tabsHoldPrintAndOtherHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Object family = server.store.all("families").get(0).get("id");
            for (String month : new String[]{"2025-11", "2026-02", "2025-12"}) {
                server.store.insert("print_orders", Map.of("family_id", family, "item_date", month, "url", server.baseUrl() + "orders/" + month));
            }
            Activity tabs = Screens.open(OrderHistoryTabsActivity.Companion.createIntent(app));
            TabLayout tabLayout = PrintAccountTest.find(tabs.getWindow().getDecorView(), TabLayout.class);
            assertEquals(2, tabLayout.getTabCount());
            assertEquals(app.getString(R.string.title_tab_print_order_history), tabLayout.getTabAt(0).getText().toString());
            PrintAccountTest.waitFor(() -> tabs.findViewById(R.id.label_date) != null);
            // Newest first, a year label above each year's first order.
            List<String> texts = Screens.texts(tabs);
            assertEquals(List.of(app.getString(R.string.label_order_year, 2026), app.getString(R.string.label_order_year, 2025)),
                    texts.stream().filter(t -> t.startsWith(app.getString(R.string.label_order_year, ""))).collect(Collectors.toList()));
            // Laid out again at the list's full height (its second measuring pass), each order's row still ends with
            // its last view, the Details button under its year label (it doesn't stretch to the list's height), so the
            // next order shows under it.
            RecyclerView list = tabs.findViewById(R.id.recycler_view);
            list.getAdapter().notifyDataSetChanged();
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View row = list.getChildAt(0);
            assertEquals(row.findViewById(R.id.button_detail).getBottom(), row.getHeight());
            assertTrue(row.findViewById(R.id.label_year).getBottom() <= row.findViewById(R.id.button_detail).getTop());
            assertEquals("Details", ((TextView) tabs.findViewById(R.id.button_detail)).getText().toString());
            tabs.findViewById(R.id.button_detail).performClick();
            assertEquals(server.baseUrl() + "orders/2026-02", Screens.nextStarted(tabs, 1000).getStringExtra("load_url"));
            assertNotNull(((FragmentActivity) tabs).getSupportFragmentManager().findFragmentByTag("f0"));
            assertEquals(PrintOrderHistoryFragment.class,
                    ((FragmentActivity) tabs).getSupportFragmentManager().findFragmentByTag("f0").getClass());
        } finally {
            server.stop();
        }
    }

    /** With no other orders, the other orders tab still says so after the user leaves the app and comes back. */
    @Test public void emptyOtherHistoryStillSaysSoAfterReturning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            ActivityController<OrderHistoryTabsActivity> tabs = Robolectric.buildActivity(OrderHistoryTabsActivity.class,
                    OrderHistoryTabsActivity.Companion.createIntent(app)).setup();
            PrintAccountTest.find(tabs.get().getWindow().getDecorView(), TabLayout.class).getTabAt(1).select();
            FragmentManager fragments = tabs.get().getSupportFragmentManager();
            PrintAccountTest.waitFor(() -> fragments.findFragmentByTag("f1") != null && fragments.findFragmentByTag("f1").getView() != null
                    && fragments.findFragmentByTag("f1").getView().findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
            tabs.pause().stop().restart().start().resume();
            assertEquals(View.VISIBLE, fragments.findFragmentByTag("f1").getView().findViewById(android.R.id.empty).getVisibility());
        } finally {
            server.stop();
        }
    }
}
