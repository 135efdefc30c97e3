/*
 * Makes real API calls against a test server and watches what the app starts in response. Each
 * scenario makes a call the server refuses, through refused(). That helper expects an
 * HttpException and then idles the main looper, so any broadcast posted by the failure reaches its
 * receiver before the test reads the shadow application's queue of started activities and
 * services. The queue of started activities is cleared after setup, so only the starts caused by
 * the refused calls are seen.
 */
package com.sylavo.tfam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sylavo.tfam.api.FammKindredTokenApiManager;
import com.sylavo.tfam.api.NicoAuth;
import com.sylavo.tfam.api.service.FammApiService;
import com.sylavo.tfam.kindred.KindredHomeTest;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.cloud.AppSession;
import app.network.ApiClientProvider;
import app.network.ApiServiceProvider;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.HttpException;
import stubserver.FammServer;

/**
 * The API's answers that concern the whole app reach FammApiBroadcastReceiver: the server refusing
 * service puts InterruptUxActivity, with the server's texts, over the current screen, and not over
 * itself; an invalid family (the user's partner released the user) starts the family data
 * clearing; a relative whose refresh token is refused (the family removed the relative) is signed
 * out and the app restarts at SplashActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class FammApiBroadcastReceiverTest {

    @Test
    public void serverAnswersReachTheReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            // The first user's token is kept so the session can be switched back to that user
            // after the partner signs in.
            String token = AppSession.Companion.getInstance().getUserToken(app);
            // An ordinary screen is opened first so the interrupt screen has something to go over;
            // the clear drops that screen's own start from the queue.
            Screens.open(WebViewActivity.Companion.createUrlIntent(app, "https://www.photoapp.example/help"));
            shadowApp.clearNextStartedActivities();

            // The maintenance row makes the server refuse the next call; its id is kept so the row
            // can be deleted afterwards.
            Map<String, Object> notice = server.store.insert("maintenance", Map.of("title", "Maintenance", "message", "Back at 10:00"));
            refused(() -> ApiClientProvider.getApiService(app).getFamilyManagerInfoWithLocalCache().blockingGet());
            Intent interrupt = shadowApp.getNextStartedActivity();
            assertEquals(InterruptUxActivity.class.getName(), interrupt.getComponent().getClassName());
            Activity shown = Screens.open(interrupt);
            assertEquals("Maintenance", Screens.texts(shown).get(0));
            assertTrue(Screens.texts(shown).contains("Back at 10:00"));
            // This second refused call comes after the interrupt screen is already open, and it
            // must start nothing more.
            refused(() -> ApiClientProvider.getApiService(app).getFamilyManagerInfoWithLocalCache().blockingGet());
            assertNull(shadowApp.getNextStartedActivity());
            // Deleting the row lets later calls through, so the family scenario below is not
            // refused for maintenance.
            server.store.delete("maintenance", ((Number) notice.get("id")).longValue());

            // A partner joins the user's family by the user's code, then releases the user from it.
            TestServer.signIn(app, server);
            // The second signIn replaces the session, so this service now acts as the partner;
            // joining by the first user's user_code puts both users in one family before
            // purgePartner releases the first user.
            FammApiService partner = ApiClientProvider.getApiService(app);
            partner.joinFamilyByUserCode(String.valueOf(server.store.get("users", userId).get("user_code"))).blockingGet();
            partner.purgePartner().blockingGet();
            // Restoring the first user's saved id and token makes the next call go out as the
            // released user.
            AppSession.Companion.getInstance().saveSession(app, userId, token);
            refused(() -> ApiClientProvider.getApiService(app).getKindredList().blockingGet());
            // For an invalid family the receiver starts a service rather than an activity, so the
            // service queue is read.
            assertEquals(ClearFamilyDataService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void relativeRemovedByTheFamilyIsSignedOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        FammServer server = TestServer.start(app);
        try {
            // After openHome the test takes the first users row as the family's owner and the
            // first kindreds row as the relative to remove.
            KindredHomeTest.openHome(app, server);
            shadowApp.clearNextStartedActivities();
            Map<String, Object> owner = server.store.all("users").get(0);
            // The removal goes straight to the server through OkHttp under the owner's auth
            // header, so the app's own session as the relative is untouched.
            Request remove = new Request.Builder().url(server.baseUrl() + "api/beta/kindred_invite/kindred/delete")
                    .header(NicoAuth.FIELD_NAME_AUTH_HEADER, NicoAuth.getAuthHeaderValue(((Number) owner.get("id")).intValue(), (String) owner.get("token")))
                    .post(new FormBody.Builder().add("kindred_id", String.valueOf(server.store.all("kindreds").get(0).get("id"))).build()).build();
            try (Response response = new OkHttpClient().newCall(remove).execute()) {
                assertEquals(200, response.code());
            }

            // The relative's next call is refused; the receiver must then log the relative out and
            // restart the app at SplashActivity.
            refused(() -> ApiServiceProvider.getKindredApiService(app).getKindredFamily().blockingFirst());
            assertFalse(FammKindredTokenApiManager.getInstance(app).isLoggedIn());
            assertEquals(SplashActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /** Makes a request that the server refuses, then lets the main thread deliver the broadcasts. */
    private static void refused(Runnable request) {
        try {
            request.run();
            // Reached only if the call returned; fail throws AssertionError, which the catch does
            // not take, so the test fails.
            fail("the server answered");
        } catch (HttpException expected) {
            // Without idling, the broadcast sent on the failure would still be queued and the
            // assertions after refused would find nothing started.
            ShadowLooper.idleMainLooper();
        }
    }
}
