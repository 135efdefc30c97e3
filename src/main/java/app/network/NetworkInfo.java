package app.network;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Locale;

/** The kind of network the device is on, as analytics events record it. */
final class NetworkInfo {

    private NetworkInfo() {
    }

    /** "wifi", "mobile", another type's name in lower case, or "none" when offline. */
    static String getNetworkType(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getTypeName().toLowerCase(Locale.US);
    }
}
