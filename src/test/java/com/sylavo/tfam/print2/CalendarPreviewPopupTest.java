/*
 * Runs one end-to-end scenario against a stub server. It signs in, back-dates the user's
 * registration, opens home, and uploads four photos through the picker. It then waits for the
 * popup among the activities home starts. The popup is opened and closed, and its result code is
 * handed back to home, after which a visible print top fragment must appear. find walks home's
 * fragment tree, so the print top is found however deeply it is nested.
 */
package com.sylavo.tfam.print2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.print2.popup.CalenderPreviewPopupActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.cloud.FamilyManager;
import stubserver.FammServer;

/**
 * The calendar preview popup: a family that joined a few days ago and never ordered picks four
 * photos to upload from home; the popup previews a calendar of them, and its close button opens
 * the print tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarPreviewPopupTest {

    @Test
    public void uploadOfFourPhotosShowsThePopupWhichLeadsToPrint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            // reg_date is in Unix seconds: current millis / 1000 minus 3 × 86400 moves it three
            // days back, e.g. 1,700,300,000 becomes 1,700,040,800.
            server.store.update("users", userId, Map.of("reg_date", System.currentTimeMillis() / 1000 - 3 * 86400));
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            FragmentActivity home = (FragmentActivity) Screens.open(HomeActivity.Companion.newPartnerTutorialIntent(app, false, false));
            // Polls up to 200 times, idling the main looper and sleeping 20 ms per pass, until the
            // family info has loaded; running out of passes does not fail here, so the steps below
            // would.
            for (int i = 0; i < 200 && FamilyManager.getInstance().getInfo() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }

            home.findViewById(R.id.fab).performClick();
            // The FAB must start the picker within 5 seconds; its intent is kept so the result can
            // be delivered against it.
            Intent picker = Screens.nextStarted(home, 5000);
            ArrayList<Uri> photos = new ArrayList<>();
            // The URIs name photo0.jpg to photo3.jpg in the cache dir; this code creates no such
            // files.
            for (int i = 0; i < 4; i++) photos.add(Uri.fromFile(new File(app.getCacheDir(), "photo" + i + ".jpg")));
            Shadows.shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("photos", photos));
            Intent popupIntent = null;
            // Up to 100 passes, each advancing the looper 100 ms and sleeping 20 ms, drain started
            // activities and keep only one for the popup class; any other started activity is
            // dropped.
            for (int i = 0; i < 100 && popupIntent == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                popupIntent = Shadows.shadowOf(home).getNextStartedActivity();
                if (popupIntent != null && !popupIntent.getComponent().getClassName().equals(CalenderPreviewPopupActivity.class.getName())) {
                    popupIntent = null;
                }
            }
            assertNotNull(popupIntent);

            Activity popup = Screens.open(popupIntent);
            // No visible print top exists before the close button, so the later non-null check
            // shows that the popup's result brought it up.
            assertNull(find(home.getSupportFragmentManager()));
            // The two picked photos show side by side below the month's title and calendar.
            ShadowLooper.idleMainLooper();
            assertTrue(popup.findViewById(R.id.card_logo).getHeight() > 0 && popup.findViewById(R.id.card_pic).getHeight() > 0);
            popup.findViewById(R.id.btn_close).performClick();
            assertTrue(popup.isFinishing());
            // Robolectric does not deliver a finished activity's result on its own, so the popup's
            // result code is passed to home by hand, against the same intent.
            Shadows.shadowOf(home).receiveResult(popupIntent, Shadows.shadowOf(popup).getResultCode(), null);
            ShadowLooper.idleMainLooper();
            assertNotNull(find(home.getSupportFragmentManager()));
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first over the fragment tree, returning the first visible PrintTopFragment; a hidden
     * one is skipped, but its children are still searched.
     */
    private static PrintTopFragment find(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof PrintTopFragment && f.isVisible()) return (PrintTopFragment) f;
            PrintTopFragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
