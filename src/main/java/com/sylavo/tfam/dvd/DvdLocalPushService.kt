/*
 * Runs DvdLocalPush.notifyIfNeeded on the IntentService worker thread for each non-null intent.
 */
package com.sylavo.tfam.dvd

import android.app.IntentService
import android.content.Intent

class DvdLocalPushService : IntentService("DvdLocalPushService") {
    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            DvdLocalPush.notifyIfNeeded(this)
        }
    }

    companion object {
    }
}
