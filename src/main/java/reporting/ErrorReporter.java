package reporting;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** Records a caught error as a non-fatal crash report. */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Throwable t) {
        FirebaseCrashlytics.getInstance().recordException(t);
    }
}
