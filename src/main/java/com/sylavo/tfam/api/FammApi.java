/*
 * Builds Retrofit services for the app's server, each with its own OkHttp client. The synchronized
 * getters each keep one instance in a static field, keyed by what it was built from, and rebuild
 * it when that key changes. Every authenticated client runs two interceptors. The outer one adds
 * the auth header and stores allowed GET bodies in CacheData. The inner one broadcasts app-wide
 * error answers. Other API classes reuse createRetrofit and broadcastInterceptor, so they build
 * their clients the same way.
 */
package com.sylavo.tfam.api;

import android.content.Context;

import com.squareup.moshi.Moshi;
import com.sylavo.tfam.FammApiBroadcastReceiver;
import com.sylavo.tfam.api.moshi.TimeStampAdapter;
import com.sylavo.tfam.api.moshi.TimersBooleanAdapter;
import com.sylavo.tfam.api.provider.CacheData;
import com.sylavo.tfam.api.service.FammApiService;
import com.sylavo.tfam.api.service.FammApiServiceConstants;
import com.sylavo.tfam.api.service.FammNonAuthApiService;
import com.sylavo.tfam.api.structure.DevelopServerConfig;
import com.sylavo.tfam.api.structure.Error;

import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Builds the Retrofit services of the app's server for one server config, user id and token.
 * Signed-in services send both in the "X-nico-auth" header; each is kept until the config, the
 * user or the token changes, or clearService is called.
 */
public class FammApi {

    /**
     * Each cached service has a key field holding what it was built from. A getter compares the
     * new key with the stored one and rebuilds on any difference.
     */
    private static FammApiService service;
    private static FammApiService uploadService;
    private static FammNonAuthApiService nonAuthService;
    private static String serviceKey;
    private static String uploadServiceKey;
    private static String nonAuthServiceKey;

    public static Moshi createMoshi() {
        return new Moshi.Builder()
                .add(new TimeStampAdapter())
                .add(new TimersBooleanAdapter())
                .build();
    }

    public static synchronized FammApiService getService(Context context, DevelopServerConfig config, long userId, String userToken) {
        // For server url U, user 7 and token T the key is "U|7|T". A new token alone therefore
        // forces a new service.
        final String key = config.getUrl() + "|" + userId + "|" + userToken;
        if (service == null || !key.equals(serviceKey)) {
            service = createRetrofit(context, config, userId, userToken, 30).create(FammApiService.class);
            serviceKey = key;
        }
        return service;
    }

    /**
     * Uploads get longer timeouts than the other calls.
     */
    public static synchronized FammApiService getServiceForUpload(Context context, DevelopServerConfig config, long userId, String userToken) {
        final String key = config.getUrl() + "|" + userId + "|" + userToken;
        if (uploadService == null || !key.equals(uploadServiceKey)) {
            uploadService = createRetrofit(context, config, userId, userToken, 300).create(FammApiService.class);
            uploadServiceKey = key;
        }
        return uploadService;
    }

    /**
     * Keyed on the url only, and built with user 0 and no token.
     */
    public static synchronized FammNonAuthApiService getNonAuthService(Context context, DevelopServerConfig config) {
        if (nonAuthService == null || !config.getUrl().equals(nonAuthServiceKey)) {
            nonAuthService = createRetrofit(context, config, 0, null, 30).create(FammNonAuthApiService.class);
            nonAuthServiceKey = config.getUrl();
        }
        return nonAuthService;
    }

    /**
     * Builds a fresh Retrofit on every call instead of using a cached service. The converter
     * decodes an error response body into Error.
     */
    public static Converter<ResponseBody, Error> getErrorConverter(Context context, DevelopServerConfig config, long userId, String userToken) {
        return createRetrofit(context, config, userId, userToken, 30).responseBodyConverter(Error.class, new Annotation[0]);
    }

    /**
     * Clears every service together with its key, so the next call to each getter builds anew.
     */
    public static synchronized void clearService() {
        service = null;
        uploadService = null;
        nonAuthService = null;
        serviceKey = null;
        uploadServiceKey = null;
        nonAuthServiceKey = null;
    }

    static Retrofit createRetrofit(Context context, DevelopServerConfig config, OkHttpClient client) {
        final String url = config.getUrl();
        // Retrofit rejects a base url that does not end in "/". For example, "U/api" becomes
        // "U/api/".
        return new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .client(client)
                .addConverterFactory(MoshiConverterFactory.create(createMoshi()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    static Retrofit createRetrofit(final Context context, DevelopServerConfig config, long userId, final String userToken, long timeoutSeconds) {
        // Narrowed once to int, the type used for the header value and the cache rows.
        final int id = (int) userId;
        // The interceptors hold the application context, because they live as long as the client.
        final Context appContext = context.getApplicationContext();
        // The connect timeout is always 30 seconds. Read and write use timeoutSeconds: 30 for
        // ordinary services, 300 for uploads.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The header is set only when NicoAuth returns a value. The request otherwise
                    // goes out as built.
                    final String auth = NicoAuth.getAuthHeaderValue(id, userToken);
                    if (auth != null) {
                        request = request.newBuilder().header(NicoAuth.FIELD_NAME_AUTH_HEADER, auth).build();
                    }
                    Response response = chain.proceed(request);
                    if (response.isSuccessful() && isCachedPath(request)) {
                        // peekBody copies the whole body without consuming it, so Retrofit can
                        // still read the response. The copy is stored under the full url and the
                        // user id.
                        CacheData.save(appContext, request.url().toString(), id, response.peekBody(Long.MAX_VALUE).string());
                    }
                    return response;
                })
                .addInterceptor(broadcastInterceptor(appContext));
        return createRetrofit(context, config, HttpClientCustomizer.customize(context, builder).build());
    }

    /**
     * Hands the answers that concern the whole app to FammApiBroadcastReceiver: the server refusing
     * service (503), with its title and message where it gives them, and an invalid family
     * (Error.ErrorCode.INVALID_FAMILY_ID).
     */
    static Interceptor broadcastInterceptor(final Context context) {
        return chain -> {
            Response response = chain.proceed(chain.request());
            // Successful responses pass through untouched.
            if (response.isSuccessful()) return response;
            JSONObject body;
            try {
                // A body that is not JSON, including an empty one, leaves body null. A 503 then
                // sends the interrupt intent without title or message.
                body = new JSONObject(response.peekBody(Long.MAX_VALUE).string());
            } catch (JSONException notJson) {
                body = null;
            }
            if (response.code() == 503) {
                context.sendBroadcast(body == null ? FammApiBroadcastReceiver.createInterruptIntent(context)
                        : FammApiBroadcastReceiver.createInterruptIntentWithText(context, body.optString("title"), body.optString("message")));
            } else if (body != null && body.optInt("code") == Error.ErrorCode.INVALID_FAMILY_ID) {
                context.sendBroadcast(FammApiBroadcastReceiver.createInvalidFamilyIntent(context));
            }
            return response;
        };
    }

    /**
     * The responses of FammApiServiceConstants.WITH_CACHE_API_PATHS are kept for offline reads.
     */
    private static boolean isCachedPath(Request request) {
        if (!"GET".equals(request.method())) return false;
        final String query = request.url().encodedQuery();
        // The match is on exact text. Path "/a" with query "b=1" gives "/a?b=1", and only a list
        // entry equal to that string matches; the same query in another order does not.
        final String pathAndQuery = request.url().encodedPath() + (query == null ? "" : "?" + query);
        for (String path : FammApiServiceConstants.WITH_CACHE_API_PATHS) {
            if (path.equals(pathAndQuery)) return true;
        }
        return false;
    }
}
