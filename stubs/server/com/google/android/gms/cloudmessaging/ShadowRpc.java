// Stand-in for the Google Play services app of a device, which the Robolectric host has not: a
// Robolectric shadow of the (served) client library's Rpc, which hands a registration request to
// Play services. It answers as Play services does, with a registration token for the request's
// installation ("appid") and sender; without it the library fails with MISSING_INSTANCEID_SERVICE.
// Registered in src/test/resources/robolectric.properties (shadows, instrumentedPackages).
package com.google.android.gms.cloudmessaging;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Rpc.class)
public class ShadowRpc {
    @Implementation
    protected Task<Bundle> send(Bundle request) throws NoSuchAlgorithmException {
        Bundle response = new Bundle();
        String installation = request.getString("appid");
        String sender = request.getString("sender");
        if (installation == null || sender == null) {
            response.putString("error", "INVALID_PARAMETERS");
            return Tasks.forResult(response);
        }
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((sender + "/" + installation).getBytes(StandardCharsets.UTF_8));
        StringBuilder token = new StringBuilder(installation).append(':');
        for (int i = 0; i < 16; i++) token.append(String.format("%02x", digest[i]));
        response.putString("registration_id", token.toString());
        return Tasks.forResult(response);
    }
}
