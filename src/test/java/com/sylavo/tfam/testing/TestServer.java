package com.sylavo.tfam.testing;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.ViewModelProvider;

import com.squareup.moshi.Moshi;
import com.sylavo.tfam.api.NicoAuth;

import app.cloud.AppSession;
import app.screens.WebUrlProvider;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.FammServer;

/** For tests: starts the server stand-in and points the app at it, optionally signed in. */
public final class TestServer {

    /**
     * Starts a FammServer on 127.0.0.1 and stores its url and its chat socket's as WebUrlProvider's
     * settings; the Remote Config and S3 stand-ins use its url too. The device is on Wi-Fi, with the
     * type name a device's network has (Robolectric's default has none).
     */
    public static FammServer start(Context context) throws IOException {
        // Each test has a new Application, as a new process would: lifecycle's static view model factory holds the last one.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        FammServer server = FammServer.start();
        String endpoint = server.baseUrl().replaceAll("/$", "");
        System.setProperty("stubs.remoteconfig.endpoint", endpoint);
        System.setProperty("stubs.s3.endpoint", endpoint);
        context.getSharedPreferences(WebUrlProvider.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(WebUrlProvider.KEY_URL, server.baseUrl())
                .putString(WebUrlProvider.KEY_SOCKET, server.chatSocket.url())
                .commit();
        return server;
    }

    /**
     * Signs a new user up on the server (as the app's sign-up without mail does), keeps the session
     * in AppSession, and makes the user's family. Returns the user id.
     */
    public static int signIn(Context context, FammServer server) throws IOException {
        Map<?, ?> user = post(server, "api/v3/users/create_easy", null,
                new FormBody.Builder().add("language_code", "english").add("country_code", "US").build());
        int userId = ((Number) user.get("user_id")).intValue();
        String token = (String) user.get("user_token");
        AppSession.Companion.getInstance().saveSession(context, userId, token);
        post(server, "api/v3/families/create", NicoAuth.getAuthHeaderValue(userId, token),
                new FormBody.Builder().add("device_id_type", "1").add("device_id", "test-device").build());
        return userId;
    }

    /**
     * A second user, named nickname, signs up and joins the family of user me with its user code, as
     * the partner's phone does. Returns the partner's sign-up answer (user_id, user_token).
     */
    public static Map<?, ?> joinPartner(FammServer server, int me, String nickname) throws IOException {
        Map<?, ?> partner = post(server, "api/v3/users/create_easy", null, new FormBody.Builder().add("language_code", "english").build());
        String auth = NicoAuth.getAuthHeaderValue(((Number) partner.get("user_id")).intValue(), (String) partner.get("user_token"));
        post(server, "api/v3/users/update", auth, new FormBody.Builder().add("attributes[nickname]", nickname).build());
        post(server, "api/v3/families/members/join_by_user_code", auth,
                new FormBody.Builder().add("user_code", (String) server.store.get("users", me).get("user_code")).build());
        return partner;
    }

    /** Posts the form to the server stand-in (with an X-nico-auth value, or none), as an app does; returns the JSON answer. */
    public static Map<?, ?> post(FammServer server, String path, String auth, FormBody form) throws IOException {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path).post(form);
        if (auth != null) request.header(NicoAuth.FIELD_NAME_AUTH_HEADER, auth);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new IOException(path + ": " + response.code());
            return new Moshi.Builder().build().adapter(Map.class).fromJson(response.body().string());
        }
    }
}
