// Stand-in for Google Cloud Messaging's instance ids (play-services-iid, which no registry here
// serves). A device service is not rebuilt: with no GCM on this host, getToken fails with an
// IOException, as the SDK does when the service can't be reached.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class InstanceID {
    private InstanceID() {
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
