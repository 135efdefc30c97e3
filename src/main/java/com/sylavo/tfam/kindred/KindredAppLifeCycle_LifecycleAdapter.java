/*
 * Routes lifecycle events to a KindredAppLifeCycle: ON_START calls its onStart and ON_PAUSE calls
 * its onPause. Catch-all onAny dispatches and all other events do nothing.
 */
package com.sylavo.tfam.kindred;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class KindredAppLifeCycle_LifecycleAdapter implements GeneratedAdapter {

    final KindredAppLifeCycle mReceiver;

    KindredAppLifeCycle_LifecycleAdapter(KindredAppLifeCycle receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is passed, the call is made only if the logger approves it. With no
            // logger, the call always runs.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                mReceiver.onPause();
            }
            return;
        }
    }
}
