/*
 * Runs GrowthPushTagUpdater.update on IntentService's worker thread. createIntent is
 * package-private, so only code in this package starts it this way.
 */
package com.sylavo.tfam.growthpush;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class GrowthPushTagUpdateService extends IntentService {

    static Intent createIntent(Context context) {
        return new Intent(context, GrowthPushTagUpdateService.class);
    }

    public GrowthPushTagUpdateService() {
        super(GrowthPushTagUpdateService.class.getSimpleName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        GrowthPushTagUpdater.update(this);
    }
}
