package com.sylavo.tfam.util;

import android.content.Context;

/** Flags the app keeps about features the user has reached. */
public final class FeatureFlags {

    private static final String PREFERENCES_NAME = "feature_flags";

    private FeatureFlags() {
    }

    /** Records that the family chat has loaded its messages, and when. */
    public static void onChatLoaded(Context context) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putLong("chat_loaded_at", System.currentTimeMillis())
                .apply();
    }
}
