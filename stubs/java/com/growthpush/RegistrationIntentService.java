// Stand-in for the Growth Push SDK (no registry here serves it): the service that would register
// the device for push; with no push service on this host it does nothing.
package com.growthpush;

import android.app.IntentService;
import android.content.Intent;

public class RegistrationIntentService extends IntentService {
    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
