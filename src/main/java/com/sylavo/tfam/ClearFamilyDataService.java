/*
 * Background service that calls Logger.clearServices on its worker thread and then restarts the
 * app at the splash screen. FammApiBroadcastReceiver starts it through createClearDataIntent when
 * the API reports an invalid family.
 */
package com.sylavo.tfam;

import app.network.Logger;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class ClearFamilyDataService extends IntentService {
    public ClearFamilyDataService() {
        super("ClearFamilyDataService");
    }

    public static Intent createClearDataIntent(Context context) {
        return new Intent(context, ClearFamilyDataService.class);
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        if (intent == null)
            return;
        final Context context = getApplicationContext();
        Logger.clearServices(context);
        final Intent splashIntent = SplashActivity.createIntent(context);
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // with it drops every open screen so the splash becomes the task's only activity.
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(splashIntent);
    }
}
