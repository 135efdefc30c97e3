package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Sends and receives the app's in-process broadcasts through LocalBroadcastManager. */
public final class BroadcastRegistry {

    private final LocalBroadcastManager manager;

    private BroadcastRegistry(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static BroadcastRegistry getInstance(Context context) {
        return new BroadcastRegistry(LocalBroadcastManager.getInstance(context));
    }

    public static BroadcastRegistry get(Context context) {
        return getInstance(context);
    }

    public static BroadcastRegistry from(Context context) {
        return getInstance(context);
    }

    public static LocalBroadcastManager getManager(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public boolean send(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
