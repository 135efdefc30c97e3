/*
 * Runs view-history work tied to the app's foreground lifecycle. Once registered as a lifecycle
 * observer, it starts tracking on each start and saves view history on each pause, but only when
 * the application mode preference equals 1.
 */
package com.sylavo.tfam.kindred

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.network.AppPreferences

class KindredAppLifeCycle(context: Context) : LifecycleObserver {

    private val appContext = context
    /**
     * Read once at construction, so a later change to the preference has no effect on this
     * observer.
     */
    private val enabled = 1 == AppPreferences.ApplicationModePreferences.getApplicationModeStatus(context)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (enabled) {
            KindredMediaViewService.saveViewHistory(appContext)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        if (enabled) {
            KindredMediaViewService.startTracking()
        }
    }

}
