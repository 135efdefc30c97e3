// Stand-in for the Google Play services app of a device, which the Robolectric host has not: a
// Robolectric shadow of the (served) client library's AdvertisingIdClient, which asks Play services
// for the device's advertising id. It answers as Play services does: one random id for the device,
// kept for as long as the device (the test's process) lives, with ad tracking not limited.
// Registered in src/test/resources/robolectric.properties (shadows, instrumentedPackages).
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdvertisingIdClient.class)
public class ShadowAdvertisingIdClient {
    private static final String DEVICE_ADVERTISING_ID = UUID.randomUUID().toString();

    @Implementation
    protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        return new AdvertisingIdClient.Info(DEVICE_ADVERTISING_ID, false);
    }
}
