/*
 * Routes incoming GCM messages. A message with a non-empty "msg_loc_key" is only logged. Every
 * other message is treated as a Growth Push message. If it carries the background tag-update flag,
 * it is not passed on to Growth Push; a value of "true" schedules GrowthPushTagUpdater. Otherwise
 * the payload is logged through Growth Push's logger and handed to its receive handler inside a
 * new Intent.
 */
package com.sylavo.tfam.gcm;

import com.growthpush.GrowthPush;
import timber.log.Timber;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.sylavo.tfam.growthpush.GrowthPushTagUpdater;

public class FammGcmListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message_loc_key = data.getString("msg_loc_key");

        Timber.d("FammGcmListenerService::onMessageReceived from %s", from);

        // TextUtils.isEmpty is true for both a missing key and an empty string, so either one
        // takes the Growth Push branch.
        if(TextUtils.isEmpty(message_loc_key)) {
            Timber.d("FammGcmListenerService::onGrowthPushMessageReceived");

            if(data.containsKey("growthpush_background_tag_update_mode")) {
                Timber.d("FammGcmListenerService::start %s", "growthpush_background_tag_update_mode");

                // Only the exact string "true" schedules an update. Any other value, including a
                // null one, just logs and exits.
                if("true".equals(data.getString("growthpush_background_tag_update_mode"))) {
                    Timber.d("FammGcmListenerService::start update growth push tag");
                    GrowthPushTagUpdater.schedule(this);
                } else {
                    Timber.d("FammGcmListenerService::exit update growth push tag mode");
                }

                // Tag-update messages return here, so they never reach Growth Push's receive
                // handler.
                return;
            }

            GrowthPush.getInstance().getLogger().info("onMessageReceived: from=" + from);
            GrowthPush.getInstance().getLogger().info("onMessageReceived: data=" + data.toString());

            // The receive handler takes an Intent, so the whole bundle is copied into the extras
            // of an empty one.
            Intent intent = new Intent();
            intent.putExtras(data);
            GrowthPush.getInstance().getReceiveHandler().onReceive(this, intent);
        } else {
            Timber.d("FammGcmListenerService:: fcm received");
        }
    }
}
