package com.sylavo.tfam.dvd;

import android.os.Bundle;

import icepick.Injector;

/**
 * Persists addresses and savedCheckedAddressIds across recreation, so toggles keep being recorded
 * and done still returns the picked addresses. A null state restores nothing.
 */
public class DvdAddressSelectActivity$$Icepick<T extends com.sylavo.tfam.dvd.DvdAddressSelectActivity> extends Injector.Object<T> {
    private static final String BASE_KEY = "com.sylavo.tfam.dvd.DvdAddressSelectActivity$$Icepick.";

    @Override
    @SuppressWarnings("deprecation")
    public void restore(T target, Bundle state) {
        if (state == null) {
            return;
        }
        target.addresses = state.getParcelableArrayList(BASE_KEY + "addresses");
        target.savedCheckedAddressIds = state.getIntegerArrayList(BASE_KEY + "savedCheckedAddressIds");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        state.putParcelableArrayList(BASE_KEY + "addresses", target.addresses);
        state.putIntegerArrayList(BASE_KEY + "savedCheckedAddressIds", target.savedCheckedAddressIds);
    }
}
