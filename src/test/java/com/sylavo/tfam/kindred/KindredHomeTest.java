package com.sylavo.tfam.kindred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.moshi.Moshi;
import com.sylavo.tfam.OpenExternalBrowserActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.api.FammApi;
import com.sylavo.tfam.api.FammKindredTokenApiManager;
import com.sylavo.tfam.api.NicoAuth;
import com.sylavo.tfam.entrance.activity.EntranceKindredLinkSettingActivity;
import com.sylavo.tfam.entrance.service.KindredLinkSettingService;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.cloud.AppSession;
import app.network.AppPreferences;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/**
 * Relatives mode: a family invites a relative; on the relative's phone the invitation's short URL
 * leads to the app's link, whose code joins the family (EntranceKindredLinkSettingActivity and its
 * service), the splash signs the relative in to Firebase and opens KindredHomeActivity, whose start
 * screen takes the relative's agreement before the welcome popup (closed by its OK), and its tabs
 * show photos, videos, notifications and others, whose help row opens the help page and join-us row
 * the join-us page.
 */
@RunWith(RobolectricTestRunner.class)
public class KindredHomeTest {

    @Test
    public void linkCodeOpensTheRelativesHomeWithItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            FragmentActivity home = openHome(app, server);
            // The splash signed the relative in to Firebase with the server's token for the relative.
            assertEquals(String.valueOf(server.store.all("kindreds").get(0).get("id")),
                    com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getUid());
            // The start screen's join button agrees to the terms; the home then shows the welcome popup.
            Intent startIntent = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
            Activity start = Screens.open(startIntent);
            assertEquals(KindredStartActivity.class, start.getClass());
            // It tells the relative what joining does: its picture, title, subtitle and body show.
            assertTrue(start.findViewById(R.id.image).getHeight() > 0);
            assertTrue(Screens.texts(start).containsAll(java.util.List.of(app.getString(R.string.kindred_start_title),
                    app.getString(R.string.kindred_start_subtitle), app.getString(R.string.kindred_start_body))));
            // Join stands on the screen with the rest: the user taps it.
            Screens.tap(start.findViewById(R.id.joinButton));
            Shadows.shadowOf(home).receiveResult(startIntent, Shadows.shadowOf(start).getResultCode(), null);
            Activity welcome = Screens.open(Shadows.shadowOf(home).getNextStartedActivity());
            assertEquals(KindredStartRichPopupActivity.class, welcome.getClass());
            // The popup welcomes the relative (its picture, title and message show); OK closes it.
            assertTrue(welcome.findViewById(R.id.coverImage).getHeight() > 0);
            assertTrue(Screens.texts(welcome).containsAll(java.util.List.of(
                    app.getString(R.string.kindred_welcome_title), app.getString(R.string.kindred_welcome_message))));
            welcome.findViewById(R.id.okButton).performClick();
            assertTrue(welcome.isFinishing());
            assertTrue(AppPreferences.KindredTermsPreferences.isKindredTermsDialogShown(app));
            int[] tabs = {R.id.tab_video, R.id.tab_notification, R.id.tab_others, R.id.tab_photo};
            Class<?>[] shown = {KindredVideoFragment.class, KindredNotificationFragment.class,
                    KindredOthersFragment.class, KindredPhotoFragment.class};
            for (int i = 0; i < tabs.length; i++) {
                home.findViewById(tabs[i]).performClick();
                ShadowLooper.idleMainLooper();
                assertEquals(shown[i], visible(home).getClass());
            }
            // With no photos yet, the photo tab says so.
            assertTrue(Screens.texts(home).contains(app.getString(R.string.kindred_photo_empty)));

            // The others tab's help row opens the help page in the relatives' web view.
            home.findViewById(R.id.tab_others).performClick();
            ShadowLooper.idleMainLooper();
            RecyclerView menu = visible(home).requireView().findViewById(R.id.recyclerView);
            menu.findViewHolderForAdapterPosition(0).itemView.performClick();
            Activity help = Screens.open(Shadows.shadowOf(home).getNextStartedActivity());
            assertEquals(KindredWebViewActivity.class, help.getClass());
            // The stand-in's host is none of the web view's trusted hosts: the page goes to the browser.
            Intent browser = Shadows.shadowOf(help).getNextStartedActivity();
            assertEquals(OpenExternalBrowserActivity.class.getName(), browser.getComponent().getClassName());
            assertEquals(server.baseUrl() + "kindred_help", browser.getDataString());

            // Its join-us row opens the join-us page, which the manifest declares.
            menu.findViewHolderForAdapterPosition(4).itemView.performClick();
            Intent joinUs = Shadows.shadowOf(home).getNextStartedActivity();
            assertNotNull(app.getPackageManager().getActivityInfo(joinUs.getComponent(), 0));
            Activity joinUsPage = Screens.open(joinUs);
            // The page lists the libraries off the main thread, then its header.
            for (int i = 0; i < 100 && !Screens.texts(joinUsPage).toString().contains("Join Us"); i++) {
                ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue(Screens.texts(joinUsPage).toString().contains("Join Us"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void linkScreenRecreatedWhileLinkingSendsTheCodeOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            Uri link = Uri.parse(app.getString(R.string.application_scheme) + "://kindred?code=abc123");
            org.robolectric.android.controller.ActivityController<EntranceKindredLinkSettingActivity> screen =
                    Robolectric.buildActivity(EntranceKindredLinkSettingActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
            Intent service = Shadows.shadowOf(app).getNextStartedService();
            assertEquals("abc123", service.getStringExtra("invitation_code"));
            // Turned while the link request runs, the screen waits for its result instead of sending the code again.
            screen.recreate();
            assertEquals(null, Shadows.shadowOf(app).getNextStartedService());
        } finally {
            server.stop();
        }
    }

    /**
     * As a new process would: a family invites a relative, the relative opens the invitation's short
     * URL, whose link's code joins it, and the splash opens the relatives home, which it returns.
     */
    public static FragmentActivity openHome(Application app, FammServer server) throws Exception {
        FammApi.clearService();
        ReflectionHelpers.setStaticField(FammKindredTokenApiManager.class, "instance", null);
        int userId = TestServer.signIn(app, server);
        String auth = NicoAuth.getAuthHeaderValue(userId, AppSession.Companion.getInstance().getUserToken(app));
        String shortUrl = invite(server, auth);
        AppSession.Companion.getInstance().logout(app);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        // The relative opens the invitation's short URL, which sends the browser on to the app's link.
        String location;
        try (Response response = new OkHttpClient.Builder().followRedirects(false).build()
                .newCall(new Request.Builder().url(shortUrl).build()).execute()) {
            location = response.header("Location");
        }
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo target = app.getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(EntranceKindredLinkSettingActivity.class.getName(), target.name);
        Screens.open(link.setClassName(target.packageName, target.name));
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(KindredLinkSettingService.class.getName(), service.getComponent().getClassName());
        KindredLinkSettingService linkService = Robolectric.buildIntentService(KindredLinkSettingService.class, service).create().get();
        ReflectionHelpers.callInstanceMethod(linkService, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, service));
        ShadowLooper.idleMainLooper();
        Intent splashIntent = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("toast: " + ShadowToast.getTextOfLatestToast(), splashIntent);
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        FragmentActivity home = (FragmentActivity) Screens.open(Screens.nextStarted(splash, 20000));
        assertEquals(KindredHomeActivity.class, home.getClass());
        return home;
    }

    static Fragment visible(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    private static String invite(FammServer server, String auth) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "api/beta/kindred_invite/family_invites/create")
                .header(NicoAuth.FIELD_NAME_AUTH_HEADER, auth)
                .post(new FormBody.Builder().add("rel_type", "1").add("nickname", "Grandma").build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            Map<?, ?> body = new Moshi.Builder().build().adapter(Map.class).fromJson(response.body().string());
            return (String) ((Map<?, ?>) body.get("tran_short_url")).get("url");
        }
    }
}
