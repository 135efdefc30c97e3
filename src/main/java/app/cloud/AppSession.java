package app.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import app.network.ApiClientProvider;

/**
 * The signed-in user's id and token, kept in the app's default preferences (which AppPreferences
 * clears and writes back). One instance, reached under each name its callers use.
 */
public class AppSession {

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_TOKEN = "user_token";

    public static final AppSession instance = new AppSession();
    public static final Companion Companion = new Companion();

    private AppSession() {
    }

    public static AppSession getInstance() {
        return instance;
    }

    public static AppSession get() {
        return instance;
    }

    public static AppSession current() {
        return instance;
    }

    public static final class Companion {
        private Companion() {
        }

        public AppSession getInstance() {
            return instance;
        }
    }

    public static final class SingletonHolder {
        private SingletonHolder() {
        }

        public static AppSession get() {
            return instance;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** Returns 0 when no user is stored. */
    public int getUserId(Context context) {
        return prefs(context).getInt(KEY_USER_ID, 0);
    }

    public int currentUserId(Context context) {
        return getUserId(context);
    }

    public int accountId(Context context) {
        return getUserId(context);
    }

    /** The response cache is kept per user, under the user's id. */
    public int getCache(Context context) {
        return getUserId(context);
    }

    public int deviceKey(Context context) {
        return getUserId(context);
    }

    /** Returns "" when no token is stored. */
    public String getUserToken(Context context) {
        return prefs(context).getString(KEY_USER_TOKEN, "");
    }

    public String getAuthToken(Context context) {
        return getUserToken(context);
    }

    public String getToken(Context context) {
        return getUserToken(context);
    }

    public String accountToken(Context context) {
        return getUserToken(context);
    }

    /** A user id above 0 and a non-empty token. */
    public boolean isLoggedIn(Context context) {
        return getUserId(context) > 0 && !TextUtils.isEmpty(getUserToken(context));
    }

    public boolean isSignedIn(Context context) {
        return isLoggedIn(context);
    }

    /** The signed-in user's family id, as the server's users/me answers it (blocking). */
    public int fetchFamilyId(Context context) {
        return ApiClientProvider.getApiService(context).getFamilyManagerInfoWithLocalCache()
                .blockingGet().getUser().getFamilyId();
    }

    public void saveSession(Context context, int userId, String userToken) {
        prefs(context).edit().putInt(KEY_USER_ID, userId).putString(KEY_USER_TOKEN, userToken).commit();
    }

    public void saveUserSession(Context context, int userId, String userToken) {
        saveSession(context, userId, userToken);
    }

    public void saveCredentials(Context context, int userId, String userToken) {
        saveSession(context, userId, userToken);
    }

    public void restoreSession(Context context, int userId, String userToken) {
        saveSession(context, userId, userToken);
    }

    public void logout(Context context) {
        prefs(context).edit().remove(KEY_USER_ID).remove(KEY_USER_TOKEN).commit();
    }
}
