// Stand-in for the Adjust attribution SDK (com.adjust.sdk), which no registry here serves.
// Attribution and event tracking are not rebuilt: sessions and events are accepted and dropped.
// The Google ad id is read through Play services' AdvertisingIdClient, as the SDK does, and is
// handed back as "" on the main thread when it can't be had.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class Adjust {
    private Adjust() {
    }

    public static void onCreate(AdjustConfig config) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead listener) {
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            String id = "";
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                if (info != null && info.getId() != null) {
                    id = info.getId();
                }
            } catch (Exception e) {
                // No Play services on this device: no ad id.
            }
            String result = id;
            new Handler(Looper.getMainLooper()).post(() -> listener.onGoogleAdIdRead(result));
        }, "adjust-ad-id").start();
    }
}
