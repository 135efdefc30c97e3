package com.sylavo.tfam.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.growthpush.RegistrationIntentService;

public class FammInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        c.a.a_2.b("FammInstanceIDListenerService::onTokenRefresh");

        com.growthpush.a_2.a().d().a("GCM registration token was refresh");
        startService(new Intent(this, RegistrationIntentService.class));

        FammRegistrationIntentService.start(this);
    }
}
