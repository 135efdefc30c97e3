/*
 * Saves and restores UploadActivity's isShowFloatingLabel flag in the state Bundle, under a key
 * made of a class-name prefix plus the field name, so the tutorial label's visibility survives
 * recreation.
 */
package com.sylavo.tfam.upload;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import icepick.Bundler;
import icepick.Injector;

public class UploadActivity$$Icepick<T extends com.sylavo.tfam.upload.UploadActivity> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper helper = new Injector.Helper("com.sylavo.tfam.upload.UploadActivity$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // A null Bundle means a fresh start, so the field keeps its default of false.
        if (state == null) {
            return;
        }
        target.isShowFloatingLabel = helper.getBoolean(state, "isShowFloatingLabel");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        helper.putBoolean(state, "isShowFloatingLabel", target.isShowFloatingLabel);
    }
}
