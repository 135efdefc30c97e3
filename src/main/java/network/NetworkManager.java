package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * Carrier payment pages only work over the carrier's mobile network, so while such a page is
 * open the app's traffic is bound to a cellular network when one is available. attach starts
 * that, release ends it.
 */
public final class NetworkManager {

    private static ConnectivityManager connectivityManager;
    private static ConnectivityManager.NetworkCallback callback;

    private NetworkManager() {
    }

    public static synchronized void attach(Context context) {
        release();
        final ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        final ConnectivityManager.NetworkCallback cb = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                cm.bindProcessToNetwork(network);
            }

            @Override
            public void onLost(Network network) {
                cm.bindProcessToNetwork(null);
            }
        };
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();
        cm.requestNetwork(request, cb);
        connectivityManager = cm;
        callback = cb;
    }

    public static synchronized void release() {
        if (connectivityManager == null) {
            return;
        }
        connectivityManager.bindProcessToNetwork(null);
        connectivityManager.unregisterNetworkCallback(callback);
        connectivityManager = null;
        callback = null;
    }
}
