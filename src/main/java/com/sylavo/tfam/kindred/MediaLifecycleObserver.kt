package com.sylavo.tfam.kindred

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.network.AppPreferences

/**
 * A LifecycleObserver that saves the media view history on pause and starts
 * tracking again on start, when the application mode status is 1.
 */
internal class MediaLifecycleObserver(private val context: Context) : LifecycleObserver {

    /** Indicate if we are tracking */
    private val enabled: Boolean =
        AppPreferences.ApplicationModePreferences.getApplicationModeStatus(context) == 1

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // enabled is read once, when the observer is built. A later change to the application mode
        // has no effect until a new observer is created.
        if (enabled) {
            KindredMediaViewService.saveViewHistory(context)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Tracking starts again on ON_START, after ON_PAUSE saved the view history.
        if (enabled) {
            KindredMediaViewService.startTracking()
        }
    }

}
