/*
 * Drives both third-party sign-ins from the login screen against a stub server that holds one user
 * per provider token. For Apple, the test feeds the sign-in screen's WebViewClient a redirect URL
 * carrying the expected state and token. For Google, it answers the picker that the sign-in screen
 * starts with an account it builds. Each sign-in screen must finish with RESULT_OK and leave the
 * matching user in the session. The login screen, given that result, then starts SplashActivity. A
 * custom runner leaves one Play services class uninstrumented so the Google client can be built.
 */
package com.sylavo.tfam.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.sylavo.tfam.R;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.entrance.activity.EntranceLoginActivity;
import com.sylavo.tfam.setting.SignInWithAppleActivity;
import com.sylavo.tfam.setting.SignInWithGoogleActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.cloud.AppSession;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubserver.FammServer;

/**
 * Job 2: from the login screen, Apple's page (its redirect handed to the sign-in web view) and
 * Google's account picker (its answer handed back as Play services does) sign their users in, and
 * the login screen goes on to SplashActivity.
 */
@RunWith(SnsLoginTest.Runner.class)
public class SnsLoginTest {

    /**
     * Play services' Logger is loaded as it ships: Robolectric 4.18.1's rewrite of its constructor
     * fails the JVM's verifier (robolectric/robolectric#11229), and the sign-in client makes one.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Copies the default class-loader configuration and adds only this one exclusion, so
            // every other class is instrumented as usual.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotInstrumentClass("com.google.android.gms.common.logging.Logger").build();
        }
    }

    @Test
    public void appleAndGoogleSignTheirUsersIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            // Two users are made, each tagged with the token its provider will present, so the
            // session user id shows which one signed in.
            int appleUser = TestServer.signIn(app, server);
            server.store.update("users", appleUser, Map.of("apple_idtoken", "apple-token"));
            int googleUser = TestServer.signIn(app, server);
            server.store.update("users", googleUser, Map.of("google_idtoken", "google-token"));
            // Logging out keeps both users on the server but leaves no session in the app.
            AppSession.getInstance().logout(app);
            Activity login = Screens.open(EntranceLoginActivity.getStartIntent(app));

            login.findViewById(R.id.apple_button).performClick();
            Intent appleIntent = Screens.nextStarted(login, 5000);
            Activity apple = Screens.open(appleIntent);
            WebView web = apple.findViewById(R.id.webView);
            // The sign-in screen first loads Apple's authorize page, and only the URL prefix is
            // checked.
            assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().startsWith("https://appleid.apple.com/auth/authorize"));
            // The redirect carries the state the screen generated, read from
            // SignInWithAppleActivity.Companion, and the first user's token. Both sit in the URL
            // fragment after the #.
            Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(
                    "https://auth.example/index.html#state=" + SignInWithAppleActivity.Companion.getState() + "&id_token=apple-token"));
            // finishes polls the looper, because the screen may close only after work posted to
            // the main thread has run.
            finishes(apple);
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(apple).getResultCode());
            assertEquals(appleUser, AppSession.getInstance().getUserId(app));
            // Robolectric does not route a finished activity's result back, so the test hands
            // RESULT_OK to the login screen itself.
            Shadows.shadowOf(login).receiveResult(appleIntent, Activity.RESULT_OK, null);
            assertEquals(SplashActivity.class.getName(), Screens.nextStarted(login, 10000).getComponent().getClassName());

            login.findViewById(R.id.google_button).performClick();
            Intent googleIntent = Screens.nextStarted(login, 5000);
            Activity google = Screens.open(googleIntent);
            assertEquals(SignInWithGoogleActivity.class, google.getClass());
            // The sign-in screen starts the account picker when it opens, and the answer below is
            // matched to that intent.
            Intent picker = Shadows.shadowOf(google).getNextStartedActivity();
            // The account is built through GoogleSignInAccount.zaa with the same token string the
            // second user holds on the server.
            GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1", "google-token", "mio@example.com",
                    "Mio", "Mio", "", null, 0L, "g-1", Set.of());
            // The answer is placed under the extra key "googleSignInAccount".
            Shadows.shadowOf(google).receiveResult(picker, Activity.RESULT_OK,
                    new Intent().putExtra("googleSignInAccount", account));
            finishes(google);
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(google).getResultCode());
            assertEquals(googleUser, AppSession.getInstance().getUserId(app));
            // The login screen again gets the result by hand and must start splash a second time.
            Shadows.shadowOf(login).receiveResult(googleIntent, Activity.RESULT_OK, null);
            assertEquals(SplashActivity.class.getName(), Screens.nextStarted(login, 10000).getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /** Turning the phone while Google's account picker is up opens no second picker. */
    @Test
    public void turnedGoogleScreenOpensNoSecondPicker() throws Exception {
        FammServer server = TestServer.start(RuntimeEnvironment.getApplication());
        try {
            // setup takes the screen through create, start and resume, and by then it has started
            // the picker.
            ActivityController<SignInWithGoogleActivity> google = Robolectric.buildActivity(SignInWithGoogleActivity.class,
                    SignInWithGoogleActivity.Companion.createSignInIntent(RuntimeEnvironment.getApplication())).setup();
            assertNotNull(Shadows.shadowOf(google.get()).getNextStartedActivity());
            // recreate rebuilds the activity as a configuration change does. The new instance must
            // start no picker of its own.
            google.recreate();
            assertNull(Shadows.shadowOf(google.get()).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    private static void finishes(Activity activity) throws InterruptedException {
        // Polls up to 500 rounds of 20 ms. The final assertion fails if the activity is still
        // open.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
    }

    private static WebResourceRequest request(String url) {
        // A minimal request for shouldOverrideUrlLoading: a main-frame GET redirect with no user
        // gesture and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
