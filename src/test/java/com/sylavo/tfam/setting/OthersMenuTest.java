/*
 * Opens the others tab through its deep link for a user and families marked JP, then clicks each
 * settings item and checks the class of the activity it starts. The tall screen qualifier lets the
 * list lay out every item, down to the last, without scrolling. row is the lookup this test and
 * other tests use to find a tappable view by its exact text.
 */
package com.sylavo.tfam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.ContentPathActivity;
import com.sylavo.tfam.account.AccountActivity;
import com.sylavo.tfam.familyinvite.FamilyInvitationActivity;
import com.sylavo.tfam.point.PointTopActivity;
import com.sylavo.tfam.referral.ReferralAppealActivity;
import com.sylavo.tfam.referral.ReferralCodeInputActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.FammServer;

/** The others tab, reached by its deep link: each settings item of a Japanese family opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class OthersMenuTest {

    /**
     * Searches depth first, children in order, and returns the first TextView whose text equals
     * text exactly, or null when none does. From the match it climbs to the first clickable
     * ancestor, stopping at an item root that sits directly under a RecyclerView. A match that is
     * already clickable, such as a CheckBox, which is itself a TextView, is returned as it is.
     */
    public static View row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable() && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eachItemOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            // The country codes are set before the app starts, because the menu is built from what
            // the server returns.
            server.store.update("users", userId, Map.of("country_code", "JP"));
            for (Map<String, Object> family : server.store.all("families")) {
                server.store.update("families", ((Number) family.get("id")).intValue(), Map.of("country_code", "JP"));
            }
            Activity path = Robolectric.buildActivity(ContentPathActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("famm://launch/others"))).setup().get();
            Activity home = Screens.open(Screens.nextStarted(path, 5000));
            // The tab is found by its "Others" label and clicked so the tab's menu shows.
            row(home.getWindow().getDecorView(), "Others").performClick();
            // LinkedHashMap keeps insertion order, so the items are tried top to bottom and a
            // failure names the first item that breaks.
            Map<String, Class<?>> opens = new LinkedHashMap<>();
            opens.put("Family profile", SettingFamilyActivity.class);
            opens.put("Invite family", FamilyInvitationActivity.class);
            opens.put("Change email address", UpdateLoginInfoActivity.class);
            opens.put("Family account", AccountActivity.class);
            opens.put("Points", PointTopActivity.class);
            opens.put("Notification settings", PushSettingActivity.class);
            opens.put("Invite a friend", ReferralAppealActivity.class);
            opens.put("Enter a referral code", ReferralCodeInputActivity.class);
            opens.put("Help", HelpActivity.class);
            // Help is the last item, so once its row exists the whole menu has loaded.
            for (int i = 0; i < 250 && row(home.getWindow().getDecorView(), "Help") == null; i++) {
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            for (Map.Entry<String, Class<?>> item : opens.entrySet()) {
                View row = row(home.getWindow().getDecorView(), item.getKey());
                assertNotNull(item.getKey() + Screens.texts(home), row);
                row.performClick();
                // getNextStartedActivity consumes the intent, so each click is checked against its
                // own start; the started screen is then opened to check that it launches.
                Intent next = Shadows.shadowOf(home).getNextStartedActivity();
                assertEquals(item.getKey(), item.getValue().getName(), next.getComponent().getClassName());
                Screens.open(next);
            }
        } finally {
            server.stop();
        }
    }
}
