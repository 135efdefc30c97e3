package util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Registers for the device's default network while a screen that loads remote content is shown,
 * and lets it go again.
 */
object ConnectivityTracker {
    private var connectivityManager: ConnectivityManager? = null
    private val callback = object : ConnectivityManager.NetworkCallback() {}

    fun start(context: Context) {
        stop()
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return
        manager.registerDefaultNetworkCallback(callback)
        connectivityManager = manager
    }

    fun stop() {
        connectivityManager?.unregisterNetworkCallback(callback)
        connectivityManager = null
    }
}
