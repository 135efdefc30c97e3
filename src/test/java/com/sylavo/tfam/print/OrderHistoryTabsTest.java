package com.sylavo.tfam.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FammServer;

/** The order history job: two tabs, print history first and other orders second, each with its page. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTabsTest {

    @Test public void tabsHoldPrintAndOtherHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Activity tabs = Screens.open(OrderHistoryTabsActivity.Companion.createIntent(app));
            TabLayout tabLayout = PrintAccountTest.find(tabs.getWindow().getDecorView(), TabLayout.class);
            assertEquals(2, tabLayout.getTabCount());
            assertEquals(app.getString(R.string.title_tab_print_order_history), tabLayout.getTabAt(0).getText().toString());
            PrintAccountTest.waitFor(() -> tabs.findViewById(R.id.label_empty) != null);
            assertNotNull(((FragmentActivity) tabs).getSupportFragmentManager().findFragmentByTag("f0"));
            assertEquals(PrintOrderHistoryFragment.class,
                    ((FragmentActivity) tabs).getSupportFragmentManager().findFragmentByTag("f0").getClass());
        } finally {
            server.stop();
        }
    }
}
