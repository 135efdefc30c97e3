package com.sylavo.tfam.api;

import android.content.Context;

import okhttp3.OkHttpClient;

class HttpClientCustomizer {
    static OkHttpClient.Builder customize(final Context context, OkHttpClient.Builder okHttpBuilder) {
        return okHttpBuilder;
    }
}
