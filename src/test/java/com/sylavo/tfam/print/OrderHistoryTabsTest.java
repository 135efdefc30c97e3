package com.sylavo.tfam.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;
import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FammServer;

/** The order history job: two tabs, print history first (newest first, grouped by year, each order opening its page) and other orders second. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTabsTest {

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
            assertEquals(List.of("Label order year 2026", "Label order year 2025"),
                    texts.stream().filter(t -> t.startsWith("Label order year")).collect(Collectors.toList()));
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
}
