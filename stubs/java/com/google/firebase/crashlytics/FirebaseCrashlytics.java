// Stand-in for the Firebase Crashlytics SDK (no registry here serves it). Crash reporting is not
// rebuilt: recorded exceptions go to the log, with the user id last set.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private volatile String userId = "";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "non-fatal for user '" + userId + "'", throwable);
    }
}
