package app.screens;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.DevelopServerConfig;

/**
 * The server the app talks to: its API and web pages' url and its chat socket. Read from the
 * preferences PREFERENCES_NAME where set (a development setting), else from the resources
 * develop_server_url / develop_server_socket.
 */
public class WebUrlProvider {
    public static final String PREFERENCES_NAME = "develop_server";
    public static final String KEY_NAME = "name";
    public static final String KEY_URL = "url";
    public static final String KEY_SOCKET = "socket";

    public static DevelopServerConfig getServerConfig(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return new DevelopServerConfig(
                preferences.getString(KEY_NAME, context.getString(R.string.develop_server_name)),
                preferences.getString(KEY_URL, context.getString(R.string.develop_server_url)),
                preferences.getString(KEY_SOCKET, context.getString(R.string.develop_server_socket)));
    }

    public static DevelopServerConfig getConfig(Context context) {
        return getServerConfig(context);
    }

    /**
     * The url of the web pages, with no slash at its end.
     */
    public static String getBaseUrl(Context context) {
        final String url = getServerConfig(context).getUrl();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String baseUrl(Context context) {
        return getBaseUrl(context);
    }

    public static String getUrl(Context context) {
        return getBaseUrl(context);
    }

    /**
     * The external pages (help, leave, studio) under "ext".
     */
    public static String getExtUrl(Context context) {
        return getBaseUrl(context) + "/ext";
    }
}
