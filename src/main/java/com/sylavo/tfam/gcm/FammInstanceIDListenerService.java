/*
 * When the instance ID token is refreshed, starts Growth Push's own RegistrationIntentService and
 * enqueues FammRegistrationIntentService, so both registrations run again with the new token.
 */
package com.sylavo.tfam.gcm;

import com.growthpush.GrowthPush;
import timber.log.Timber;
import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.growthpush.RegistrationIntentService;

public class FammInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Timber.d("FammInstanceIDListenerService::onTokenRefresh");

        GrowthPush.getInstance().getLogger().info("GCM registration token was refresh");
        startService(new Intent(this, RegistrationIntentService.class));

        FammRegistrationIntentService.start(this);
    }
}
