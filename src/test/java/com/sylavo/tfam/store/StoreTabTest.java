/*
 * Drives the app in Robolectric against the stub server and checks the store tab. The test signs
 * in, marks every family as Japanese and seeds two store categories: one whose carousel and
 * 2-column sections hold one row each, and one with no sections. It then opens the deep link, taps
 * "Store" and expects the child registration popup. Next it polls until the rows render and checks
 * the tab names, the row titles, the absence of the retry button, and that each row's image is
 * square and as wide as its tile.
 */
package com.sylavo.tfam.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sylavo.tfam.ContentPathActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FammServer;

/**
 * The store tab, reached by its deep link: it shows the server's categories as tabs (their rows'
 * images span their tiles) and, for a Japanese family with no child yet, the child registration
 * popup.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h3000dp")
public class StoreTabTest {

    /**
     * Searches the view tree depth-first for the first TextView whose text equals text exactly. It
     * then climbs to the nearest clickable ancestor and clicks that. Returns the click's result,
     * or false if no text view matches.
     */
    private static boolean tap(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            while (!view.isClickable()) view = (android.view.View) view.getParent();
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                // Stops at the first subtree that reports a click, so only the first match in
                // layout order is tapped.
                if (tap(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void categoriesShowAndAFamilyWithoutChildIsAskedToRegisterOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            // Covers every family in the store, including the one signIn just created, so the
            // signed-in user's family is Japanese.
            for (Map<String, Object> family : server.store.all("families")) {
                server.store.update("families", ((Number) family.get("id")).intValue(), Map.of("country_code", "JP"));
            }
            // Builds each row as a square ("1:1") tile linking to /print, with an image on the
            // stub's famm-photos path; only the title differs.
            java.util.function.Function<String, Map<String, Object>> row = title -> Map.of("aspect", "1:1", "content_path", "/print",
                    "created_at", 1, "description", "", "image_url", server.baseUrl() + "famm-photos/1", "store_row_id", 1, "title", title);
            // Gives the first category one carousel section and one 2-column section, so the size
            // check below covers both tile layouts.
            server.store.insert("store_categories", Map.of("created_at", 1, "name", "Photo books", "sections", List.of(
                    Map.of("created_at", 1, "rows", List.of(row.apply("Slide book")), "store_section_id", 1, "title", "New", "type", "carousel"),
                    Map.of("created_at", 1, "rows", List.of(row.apply("Grid book")), "store_section_id", 2, "title", "All", "type", "2column"))));
            // Has no sections, yet its name is still expected among the tabs.
            server.store.insert("store_categories", Map.of("created_at", 1, "name", "Calendars", "sections", List.of()));
            // Opens the deep link as a VIEW intent; setup creates, starts and resumes the
            // activity.
            Activity path = Robolectric.buildActivity(ContentPathActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("famm://launch/foryou"))).setup().get();
            // Waits up to 5 s for the link activity to start the next screen, then opens that
            // screen as home.
            Activity home = Screens.open(Screens.nextStarted(path, 5000));
            // Ignores tap's result; if no "Store" text is found, nothing is clicked and the popup
            // check below fails.
            tap(home.getWindow().getDecorView(), "Store");
            Intent popup = Screens.nextStarted(home, 10000);
            // Shows the home screen's texts in the failure message, to tell what was shown instead
            // of a popup.
            assertNotNull(Screens.texts(home).toString(), popup);
            assertEquals(ChildRegistrationPopupActivity.class.getName(), popup.getComponent().getClassName());
            Screens.open(popup);
            // Polls for at most 100 rounds of 50 ms of looper time plus a 20 ms sleep, stopping
            // once "Grid book" shows. The sleep lets background threads deliver the store answer.
            for (int i = 0; i < 100 && !Screens.texts(home).contains("Grid book"); i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            List<String> texts = Screens.texts(home);
            assertTrue(texts.toString(), texts.contains("Photo books") && texts.contains("Calendars"));
            assertTrue(texts.toString(), texts.contains("Slide book") && texts.contains("Grid book"));
            // The retry button's text would show if loading the store had failed.
            assertFalse(texts.contains(app.getString(com.sylavo.tfam.R.string.ui_button_error_retry_button)));
            // Each row's image spans its tile, square, in the carousel and in the grid.
            for (String title : new String[]{"Slide book", "Grid book"}) {
                android.view.View tile = com.sylavo.tfam.setting.OthersMenuTest.row(home.getWindow().getDecorView(), title);
                // Carousel tiles and grid tiles use different image ids, so the id is chosen by
                // the title's prefix.
                android.view.View image = tile.findViewById(title.startsWith("Slide") ? com.sylavo.tfam.R.id.carouselItemImage : com.sylavo.tfam.R.id.gridItemImage);
                // Requires width equal to the tile's and height equal to width, matching the rows'
                // "1:1" aspect.
                assertTrue(title, image.getWidth() == tile.getWidth() && image.getHeight() == image.getWidth());
            }
        } finally {
            // Stops the server even when an assertion fails, so the next test starts its own.
            server.stop();
        }
    }
}
