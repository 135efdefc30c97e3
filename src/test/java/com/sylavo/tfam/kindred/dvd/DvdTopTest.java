package com.sylavo.tfam.kindred.dvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sylavo.tfam.ContentPathActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.dvd.DvdJacketEditActivity;
import com.sylavo.tfam.dvd.DvdOrderActivity;
import com.sylavo.tfam.dvd.DvdTopFragment;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.FammServer;

/**
 * DVD: the "/dvd" link opens the home's DVD top, which shows this quarter's DVD from the server;
 * its jacket opens the jacket editor and its order button the order screen with the price after the trial.
 */
@RunWith(RobolectricTestRunner.class)
public class DvdTopTest {

    @Test
    public void dvdLinkShowsTheTopThatOpensJacketEditAndOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            // The top's slide show fades its pictures in turn for ever: frames run only as the clock moves.
            ShadowChoreographer.setPaused(true);
            Uri link = Uri.parse(app.getString(R.string.application_scheme) + "://launch/dvd");
            Activity path = Robolectric.buildActivity(ContentPathActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
            FragmentActivity home = (FragmentActivity) Screens.open(Shadows.shadowOf(path).getNextStartedActivity());
            DvdTopFragment top = null;
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                top = find(home.getSupportFragmentManager().getFragments());
                if (top != null && ((TextView) top.requireView().findViewById(R.id.dvdTopTitle)).length() > 0) break;
            }
            assertNotNull("no DVD top", top);
            assertTrue(((TextView) top.requireView().findViewById(R.id.dvdTopTitle)).length() > 0);

            top.requireView().findViewById(R.id.dvdJacketImage).performClick();
            assertEquals(DvdJacketEditActivity.class.getName(),
                    Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            top.requireView().findViewById(R.id.dvdTopChangeOrderButton).performClick();
            Activity order = Screens.open(Shadows.shadowOf(home).getNextStartedActivity());
            assertEquals(DvdOrderActivity.class, order.getClass());
            Screens.nextStarted(order, 1500);
            assertTrue(Screens.texts(order).toString(), Screens.texts(order).toString().contains("¥980"));
        } finally {
            server.stop();
        }
    }

    private static DvdTopFragment find(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof DvdTopFragment && f.getView() != null) return (DvdTopFragment) f;
            DvdTopFragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
