package app.network;

import android.content.Context;

/**
 * Whether this process began with the app's first launch, as FammApplication found it at start.
 */
public final class FirstLaunch {
    public static final FirstLaunch helper = new FirstLaunch();

    private boolean firstLaunch;

    private FirstLaunch() {
    }

    public void init(Context context, boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public static boolean isFirstLaunch(Context context) {
        return helper.firstLaunch;
    }
}
