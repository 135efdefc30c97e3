package com.sylavo.tfam.api;

import android.content.Context;

import com.sylavo.tfam.FammApiBroadcastReceiver;
import com.sylavo.tfam.api.service.FammKindredApiService;
import com.sylavo.tfam.api.structure.DevelopServerConfig;
import com.sylavo.tfam.api.structure.KindredAccessToken;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Builds the kindred viewer's service. It sends the access token of FammKindredTokenApiManager
 * as a bearer token; when the server refuses it (401), a new access token is asked for with the
 * refresh token and the request is sent once more; a refused refresh token signs the relative out
 * (FammApiBroadcastReceiver). Answers that concern the whole app go to the receiver as FammApi's do.
 */
public class FammKindredApi {
    static final String AUTH_HEADER = "Authorization";

    private static FammKindredApiService service;
    private static String serviceUrl;

    public static synchronized FammKindredApiService getService(Context context, DevelopServerConfig config) {
        if (service == null || !config.getUrl().equals(serviceUrl)) {
            service = FammApi.createRetrofit(context, config, createClient(context.getApplicationContext(), config))
                    .create(FammKindredApiService.class);
            serviceUrl = config.getUrl();
        }
        return service;
    }

    public static synchronized void clearService() {
        service = null;
        serviceUrl = null;
    }

    private static OkHttpClient createClient(final Context context, final DevelopServerConfig config) {
        final FammKindredTokenApiManager tokens = FammKindredTokenApiManager.getInstance(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    final String token = tokens.getAccessToken();
                    Request request = chain.request();
                    if (token != null) {
                        request = request.newBuilder().header(AUTH_HEADER, "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                })
                .addInterceptor(FammApi.broadcastInterceptor(context))
                .authenticator((route, response) -> {
                    final String refreshToken = tokens.getRefreshToken();
                    if (refreshToken == null || response.priorResponse() != null) return null;
                    retrofit2.Response<KindredAccessToken> refreshed = FammApi.getNonAuthService(context, config)
                            .getKindredAccessTokenSync(refreshToken).execute();
                    if (refreshed.code() >= 400 && refreshed.code() < 500) {
                        // The server refused the refresh token (the family removed the relative):
                        // the relative is signed out.
                        context.sendBroadcast(FammApiBroadcastReceiver.createLogoutKindredIntent(context));
                    }
                    if (!refreshed.isSuccessful() || refreshed.body() == null) return null;
                    final String token = refreshed.body().getKindredAccessToken().getToken();
                    tokens.setAccessToken(context, token);
                    return response.request().newBuilder().header(AUTH_HEADER, "Bearer " + token).build();
                });
        return HttpClientCustomizer.customize(context, builder).build();
    }
}
