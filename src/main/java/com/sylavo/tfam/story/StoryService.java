/*
 * Runs StoryNotifier.notifyIfNeeded on the IntentService worker thread, once for each delivered
 * intent, and ignores a null intent.
 */
package com.sylavo.tfam.story;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class StoryService extends IntentService {


    // -- Public Static Methods

    public static Intent createIntent(Context context) {
        return new Intent(context, StoryService.class);
    }


    // -- Constructors

    public StoryService() {
        super(StoryService.class.getSimpleName());
    }


    // -- Public Methods

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;

        StoryNotifier.notifyIfNeeded(this);
    }
}
