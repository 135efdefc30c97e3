/*
 * Copies the activity's statedPagerIndex into the saved Bundle and back, under one key built from
 * the helper's class-name prefix; the BUNDLERS map stays empty here.
 */
package com.sylavo.tfam.collage;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Bundler;
import icepick.Injector;

/**
 * Persists statedPagerIndex across recreation, so the pager comes back on the page it showed. A
 * null state restores nothing.
 */
public class CollageDetailActivity$$Icepick<T extends com.sylavo.tfam.collage.CollageDetailActivity> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper helper = new Injector.Helper("com.sylavo.tfam.collage.CollageDetailActivity$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        if (state == null) {
            return;
        }
        // The field is read before super.restore and written after super.save, and it is assigned
        // directly, so it cannot be private in CollageDetailActivity.
        target.statedPagerIndex = helper.getInt(state, "statedPagerIndex");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        helper.putInt(state, "statedPagerIndex", target.statedPagerIndex);
    }
}
