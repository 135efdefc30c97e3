// Stand-in for Google Cloud Messaging's instance ids (play-services-iid, which no registry here
// serves): told when the registration token must be refreshed, which never happens on this host.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
