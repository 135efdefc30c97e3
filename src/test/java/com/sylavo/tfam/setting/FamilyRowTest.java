package com.sylavo.tfam.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.sylavo.tfam.ContentPathActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.NicoAuth;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.FormBody;
import stubserver.FammServer;
import timeline.UserLoginInfo;

/**
 * The others tab's family row, at its top: the partner with the last login that her phone's home
 * wrote into Firestore (three hours ago), the children with their ages, each member's cell apart
 * from the next, the row starting at the screen's edge when wider than the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // texts take their real widths, so the row is wider than the screen
public class FamilyRowTest {

    @Test
    public void familyRowShowsTheMembers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int me = TestServer.signIn(app, server);
            Map<?, ?> partner = TestServer.joinPartner(server, me, "Mika");
            int partnerId = ((Number) partner.get("user_id")).intValue();
            String auth = NicoAuth.getAuthHeaderValue(partnerId, (String) partner.get("user_token"));
            server.store.update("users", me, Map.of("nickname", "Dai"));
            for (String kid : new String[]{"Ken", "Rin", "Sou"}) {
                TestServer.post(server, "api/v3/families/kids/create", auth, new FormBody.Builder().add("nickname", kid)
                        .add("birthday", LocalDate.now().minusYears(2).toString()).build());
            }
            UserLoginInfo login = new UserLoginInfo();
            login.setLast_login(System.currentTimeMillis() - 3 * 3600_000L - 60_000L);
            FirebaseFirestore.getInstance().collection("families").document(String.valueOf(server.store.get("users", me).get("family_id")))
                    .collection("users").document(String.valueOf(partnerId)).set(login);

            Activity path = Robolectric.buildActivity(ContentPathActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("famm://launch/others"))).setup().get();
            Activity home = Screens.open(Screens.nextStarted(path, 5000));
            OthersMenuTest.row(home.getWindow().getDecorView(), "Others").performClick();
            List<String> expected = List.of("Mika", app.getString(R.string.home_websites_informations_after_hours, "3"), "Ken", "2 years old");
            for (int i = 0; i < 250 && !Screens.texts(home).containsAll(expected); i++) {
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue(Screens.texts(home).toString(), Screens.texts(home).containsAll(expected));
            // The members' cells stand apart: the child's age starts clear of the partner's cell (its texts and icon).
            View partnerCell = (View) shown(home, expected.get(1)).getParent(), age = shown(home, "2 years old");
            int[] cell = new int[2], text = new int[2];
            partnerCell.getLocationInWindow(cell);
            age.getLocationInWindow(text);
            assertTrue(text[0] + " " + cell[0] + "+" + partnerCell.getWidth(), text[0] - cell[0] - partnerCell.getWidth() > 0);
            // The row, wider than the screen, starts at its left edge: the signed-in user's whole cell shows.
            ((View) shown(home, "Dai").getParent()).getLocationInWindow(cell);
            assertTrue(String.valueOf(cell[0]), cell[0] >= 0);
        } finally {
            server.stop();
        }
    }

    private static View shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !text.contentEquals(((TextView) v).getText()));
        return found.get(0);
    }
}
