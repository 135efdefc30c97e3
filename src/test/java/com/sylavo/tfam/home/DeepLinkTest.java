package com.sylavo.tfam.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.sylavo.tfam.ContentPathActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.album.AlbumTabsFragment;
import com.sylavo.tfam.notification.NotificationFragment;
import com.sylavo.tfam.store.StoreCategoryTabsFragment;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FammServer;

/**
 * Deep links (<application_scheme>://launch/...) through ContentPathActivity: each path opens home
 * on its tab (feed, setting, foryou with or without a store tab id, print inside the print tab),
 * and an unknown path opens home on the album.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void eachPathOpensItsHomeTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            assertEquals(NotificationFragment.class, open(app, "/feed").getClass());
            assertEquals(OthersFragment.class, open(app, "/setting").getClass());
            assertEquals(StoreCategoryTabsFragment.class, open(app, "/foryou").getClass());
            assertEquals(42, follow(app, "/foryou/42").getIntExtra("store_tab_id", -1));
            assertEquals(0, ((ViewPager2) open(app, "/print").requireView()).getCurrentItem());
            assertEquals(AlbumTabsFragment.class, open(app, "/nowhere").getClass());
        } finally {
            server.stop();
        }
    }

    /** The home screen the link leads to, as ContentPathActivity starts it. */
    private static Intent follow(Application app, String path) throws Exception {
        Uri link = Uri.parse(app.getString(R.string.application_scheme) + "://launch" + path);
        Activity trampoline = Robolectric.buildActivity(ContentPathActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        return Screens.nextStarted(trampoline, 5000);
    }

    /** The visible tab fragment of the home screen the link opens. */
    private static Fragment open(Application app, String path) throws Exception {
        FragmentActivity home = (FragmentActivity) Screens.open(follow(app, path));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }
}
