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
 * The store tab, reached by its deep link: it shows the server's categories as tabs and, for a
 * Japanese family with no child yet, the child registration popup.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {

    private static boolean tap(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            while (!view.isClickable()) view = (android.view.View) view.getParent();
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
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
            for (Map<String, Object> family : server.store.all("families")) {
                server.store.update("families", ((Number) family.get("id")).intValue(), Map.of("country_code", "JP"));
            }
            for (String name : new String[]{"Photo books", "Calendars"}) {
                server.store.insert("store_categories", Map.of("created_at", 1, "name", name, "sections", List.of()));
            }
            Activity path = Robolectric.buildActivity(ContentPathActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("famm://launch/foryou"))).setup().get();
            Activity home = Screens.open(Screens.nextStarted(path, 5000));
            tap(home.getWindow().getDecorView(), "Store");
            Intent popup = Screens.nextStarted(home, 10000);
            assertNotNull(Screens.texts(home).toString(), popup);
            assertEquals(ChildRegistrationPopupActivity.class.getName(), popup.getComponent().getClassName());
            Screens.open(popup);
            List<String> texts = Screens.texts(home);
            assertTrue(texts.toString(), texts.contains("Photo books") && texts.contains("Calendars"));
            assertFalse(texts.contains(app.getString(com.sylavo.tfam.R.string.ui_button_button)));
        } finally {
            server.stop();
        }
    }
}
