package com.sylavo.tfam.setting;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Bundler;
import icepick.Injector;

/**
 * Persists completeBehavior across recreation, so a screen started with behavior 1 still restarts
 * the app from SplashActivity when done. A null state restores nothing.
 */
public class UpdateLoginInfoActivity$$Icepick<T extends com.sylavo.tfam.setting.UpdateLoginInfoActivity> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper helper = new Injector.Helper("com.sylavo.tfam.setting.UpdateLoginInfoActivity$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        if (state == null) {
            return;
        }
        target.completeBehavior = helper.getInt(state, "completeBehavior");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        helper.putInt(state, "completeBehavior", target.completeBehavior);
    }
}
