package com.sylavo.tfam;

import android.os.Bundle;

import icepick.Injector;

/**
 * Persists url and hashtags across recreation, so a share still running when the activity is
 * recreated goes on instead of finishing. A null state restores nothing.
 */
public class PhotoCalendarShareActivity$$Icepick<T extends com.sylavo.tfam.PhotoCalendarShareActivity> extends Injector.Object<T> {
    private static final String BASE_KEY = "com.sylavo.tfam.PhotoCalendarShareActivity$$Icepick.";

    @Override
    public void restore(T target, Bundle state) {
        if (state == null) {
            return;
        }
        target.hashtags = state.getString(BASE_KEY + "hashtags");
        target.url = state.getString(BASE_KEY + "url");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        state.putString(BASE_KEY + "hashtags", target.hashtags);
        state.putString(BASE_KEY + "url", target.url);
    }
}
