package app.push;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/** The FCM push token last uploaded to the server; null until one is saved. */
public class FcmTokenStore {

    private static final String KEY_TOKEN = "fcm_push_token";

    private final SharedPreferences preferences;

    public FcmTokenStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    /** Saving null forgets the token, so the next registration uploads it again. */
    public void save(String token) {
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }
}
