// Stand-in for the Growth Push SDK's logger (no registry here serves it): writes to the log.
package com.growthbeat;

import android.util.Log;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void info(String message) {
        Log.i(tag, message);
    }
}
