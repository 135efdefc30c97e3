// Stand-in for the Google Play services app of a device, which the Robolectric host has not: a
// Robolectric shadow of the (served) client library's GoogleApiAvailability that answers SUCCESS (0),
// as a device with Play services up to date does. Without it the library answers SERVICE_INVALID
// here. Registered in src/test/resources/robolectric.properties:
//   shadows=com.google.android.gms.common.ShadowGoogleApiAvailability
//   instrumentedPackages=com.google.android.gms.common
package com.google.android.gms.common;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
