package com.sylavo.tfam.studiodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.ui.binding.DetailPageBinding;
import app.ui.binding.FormFooterBinding;
import app.ui.binding.PullBackPagerBinding2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/** Studio data: an unknown pass code is refused; the studio's code lists its event photos, and a tapped photo opens the preview on it. */
@RunWith(RobolectricTestRunner.class)
public class StudioDataTest {

    @Test
    public void passCodeOpensTheEventPhotosAndTheirPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            String photo = server.baseUrl() + "famm-photos/event/";
            server.store.insert("event_users", Map.of("pass_code", "STUDIO7", "event_id", 7, "photos", List.of(
                    Map.of("id", 1, "url", photo + "1.jpg", "thumbnail_url", photo + "1s.jpg"),
                    Map.of("id", 2, "url", photo + "2.jpg", "thumbnail_url", photo + "2s.jpg"))));
            Activity search = Robolectric.buildActivity(StudioDataActivity.class, StudioDataActivity.Launcher.createIntent(app)).setup().get();
            FormFooterBinding form = ReflectionHelpers.getField(search, "binding");
            form.inputLayout.getEditText().setText("WRONG");
            form.actionButton.performClick();
            String refused = app.getString(R.string.studio_data_dialog_message_1);
            for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                    && refused.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())); i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertEquals(refused, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

            form.inputLayout.getEditText().setText("STUDIO7");
            form.actionButton.performClick();
            Intent next = Screens.nextStarted(search, 5000);
            assertNotNull(next);
            Activity detail = Screens.open(next);
            DetailPageBinding grid = ReflectionHelpers.getField(detail, "binding");
            assertEquals(2, grid.recyclerView.getAdapter().getItemCount());
            ShadowLooper.idleMainLooper();
            grid.recyclerView.getChildAt(1).performClick();
            Activity preview = Screens.open(Screens.nextStarted(detail, 2000));
            assertEquals(1, ReflectionHelpers.<PullBackPagerBinding2>getField(preview, "binding").pager.getCurrentItem());
        } finally {
            server.stop();
        }
    }
}
