package com.sylavo.tfam.api;

import android.content.Context;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.service.StudioDataService;

import app.screens.WebUrlProvider;

import okhttp3.OkHttpClient;

/**
 * Builds the service of the studio's event photos, which needs no sign-in.
 */
public class StudioDataApi {

    public static StudioDataService getService(Context context) {
        return FammApi.createRetrofit(context, WebUrlProvider.getServerConfig(context),
                HttpClientCustomizer.customize(context, new OkHttpClient.Builder()).build())
                .create(StudioDataService.class);
    }

    /**
     * The body of the event photos request: the pass code the studio handed out.
     */
    public static class RequestBody {
        @Json(name = "pass_code")
        private final String passCode;

        public RequestBody(String passCode) {
            this.passCode = passCode;
        }
    }
}
