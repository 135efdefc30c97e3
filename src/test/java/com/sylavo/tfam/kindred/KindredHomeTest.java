package com.sylavo.tfam.kindred;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.moshi.Moshi;
import com.sylavo.tfam.R;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.api.NicoAuth;
import com.sylavo.tfam.entrance.activity.EntranceKindredLinkSettingActivity;
import com.sylavo.tfam.entrance.service.KindredLinkSettingService;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.cloud.AppSession;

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
import org.robolectric.util.ReflectionHelpers;

import stubserver.FammServer;

/**
 * Relatives mode: a family invites a relative; on the relative's phone the link's code joins the
 * family (EntranceKindredLinkSettingActivity and its service), the splash opens KindredHomeActivity,
 * and its tabs show photos, videos, notifications and others.
 */
@RunWith(RobolectricTestRunner.class)
public class KindredHomeTest {

    @Test
    public void linkCodeOpensTheRelativesHomeWithItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            String auth = NicoAuth.getAuthHeaderValue(userId, AppSession.Companion.getInstance().getUserToken(app));
            String code = invite(server, auth);
            AppSession.Companion.getInstance().logout(app);
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

            Activity link = Robolectric.buildActivity(EntranceKindredLinkSettingActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("tfam://kindred?code=" + code))).setup().get();
            Intent service = Shadows.shadowOf(app).getNextStartedService();
            assertEquals(KindredLinkSettingService.class.getName(), service.getComponent().getClassName());
            KindredLinkSettingService linkService = Robolectric.buildIntentService(KindredLinkSettingService.class, service).create().get();
            ReflectionHelpers.callInstanceMethod(linkService, "onHandleIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, service));
            ShadowLooper.idleMainLooper();
            Intent splashIntent = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

            Activity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
            FragmentActivity home = (FragmentActivity) Screens.open(Screens.nextStarted(splash, 20000));
            assertEquals(KindredHomeActivity.class, home.getClass());
            assertEquals(KindredStartActivity.class.getName(),
                    Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            int[] tabs = {R.id.tab_video, R.id.tab_notification, R.id.tab_others, R.id.tab_photo};
            Class<?>[] shown = {KindredVideoFragment.class, KindredNotificationFragment.class,
                    KindredOthersFragment.class, KindredPhotoFragment.class};
            for (int i = 0; i < tabs.length; i++) {
                home.findViewById(tabs[i]).performClick();
                ShadowLooper.idleMainLooper();
                assertEquals(shown[i], visible(home).getClass());
            }
        } finally {
            server.stop();
        }
    }

    private static Fragment visible(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    private static String invite(FammServer server, String auth) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "api/beta/kindred_invite/family_invites/create")
                .header(NicoAuth.FIELD_NAME_AUTH_HEADER, auth)
                .post(new FormBody.Builder().add("rel_type", "1").add("nickname", "Grandma").build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            Map<?, ?> body = new Moshi.Builder().build().adapter(Map.class).fromJson(response.body().string());
            return (String) ((Map<?, ?>) body.get("family_invite")).get("code");
        }
    }
}
