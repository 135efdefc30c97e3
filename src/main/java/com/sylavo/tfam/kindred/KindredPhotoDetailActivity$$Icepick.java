package com.sylavo.tfam.kindred;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Bundler;
import icepick.Injector;

/**
 * Persists pagerPosition across recreation, so the pager returns to the page the user was on. A
 * null state restores nothing, so the field keeps its current value.
 */
public class KindredPhotoDetailActivity$$Icepick<T extends com.sylavo.tfam.kindred.KindredPhotoDetailActivity> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper helper = new Injector.Helper("com.sylavo.tfam.kindred.KindredPhotoDetailActivity$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        if (state == null) {
            return;
        }
        target.pagerPosition = helper.getInt(state, "pagerPosition");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        helper.putInt(state, "pagerPosition", target.pagerPosition);
    }
}
