/*
 * Fetches a GCM token for the default sender ID. When it gets one, it enqueues FCM registration
 * and asks Growth Push for a registration ID using the legacy sender ID. Any exception clears the
 * stored FCM token by saving null. Only exceptions other than IOException are also logged.
 */
package com.sylavo.tfam.gcm;

import com.growthpush.GrowthPush;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.JobIntentService;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;
import com.sylavo.tfam.R;
import app.network.Logger;
import com.sylavo.tfam.fcm.FcmRegistrationIntentService;
import app.push.FcmTokenStore;

import java.io.IOException;

public class FammRegistrationIntentService extends JobIntentService {
    public static void start(Context context) {
        // JobIntentService requires every enqueueWork call for the same class to use the same job
        // ID, so 8 must stay fixed.
        enqueueWork(context, FammRegistrationIntentService.class, 8, new Intent());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        InstanceID instanceID = InstanceID.getInstance(this);

        try {
            String token = instanceID.getToken(this.getString(R.string.gcm_defaultSenderId), "GCM", null);

            // A null or empty token ends the work without registering and without clearing the
            // stored token.
            if (TextUtils.isEmpty(token)) {
                return;
            }

            FcmRegistrationIntentService.Companion.enqueue(this);
            GrowthPush.getInstance().requestRegistrationId(getString(R.string.legacy_gcm_sender_id));
        } catch (IOException e) {
            // Network-type failures only clear the stored token. They are not logged, unlike the
            // catch-all below.
            handleFailure();
        } catch (Exception e) {
            handleFailure();
            Logger.error("Unexpected exception", e);
        }
    }

    private void handleFailure() {
        new FcmTokenStore(this).save(null);
    }
}
