package com.sylavo.tfam.entrance.activity;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Bundler;
import icepick.Injector;

/**
 * Persists isProcessingService across recreation, so a recreated screen waits for the running link
 * request instead of starting the service again. A null state restores nothing.
 */
public class EntranceKindredLinkSettingActivity$$Icepick<T extends com.sylavo.tfam.entrance.activity.EntranceKindredLinkSettingActivity> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper helper = new Injector.Helper("com.sylavo.tfam.entrance.activity.EntranceKindredLinkSettingActivity$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        if (state == null) {
            return;
        }
        target.isProcessingService = helper.getBoolean(state, "isProcessingService");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        helper.putBoolean(state, "isProcessingService", target.isProcessingService);
    }
}
