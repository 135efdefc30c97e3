/*
 * Keeps the two kindred tokens in memory, backed by a private preferences file. The kindred
 * client's interceptor and authenticator read and replace them through this single instance. The
 * constructor loads both values once; after that, every read comes from the fields.
 */
package com.sylavo.tfam.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the kindred viewer's refresh token and access token, stored in preferences.
 */
public class FammKindredTokenApiManager {
    private static final String PREFERENCES_NAME = "kindred_tokens";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    private static FammKindredTokenApiManager instance;

    private String accessToken;
    private String refreshToken;

    private FammKindredTokenApiManager(Context context) {
        SharedPreferences preferences = preferences(context);
        accessToken = preferences.getString(KEY_ACCESS_TOKEN, null);
        refreshToken = preferences.getString(KEY_REFRESH_TOKEN, null);
    }

    public static synchronized FammKindredTokenApiManager getInstance(Context context) {
        if (instance == null) {
            // The instance keeps only the application context, never the caller's.
            instance = new FammKindredTokenApiManager(context.getApplicationContext());
        }
        return instance;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * The field is updated before apply, which writes asynchronously, so getAccessToken returns
     * the new token at once.
     */
    public synchronized void setAccessToken(Context context, String token) {
        accessToken = token;
        preferences(context).edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    public synchronized void setRefreshToken(Context context, String token) {
        refreshToken = token;
        preferences(context).edit().putString(KEY_REFRESH_TOKEN, token).apply();
    }

    /**
     * clear removes every key in the file, not only the two tokens.
     */
    public synchronized void reset(Context context) {
        accessToken = null;
        refreshToken = null;
        preferences(context).edit().clear().apply();
    }

    /**
     * Both tokens must be non-empty; an access token without a refresh token does not count.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken);
    }
}
