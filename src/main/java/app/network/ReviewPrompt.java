package app.network;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.R;

/**
 * Asks the user once to review the app in the store; the time it asked is kept in
 * InAppReviewPreferences, and the store page opens only when the user accepts.
 */
public class ReviewPrompt {

    public ReviewPrompt(Activity activity) {
    }

    public void requestIfNeeded(Activity activity) {
        if (AppPreferences.InAppReviewPreferences.getInAppReviewTime(activity) >= 0) {
            return;
        }
        AppPreferences.InAppReviewPreferences.setInAppReviewTime(activity, System.currentTimeMillis());
        new AlertDialog.Builder(activity)
                .setMessage(R.string.home_group_item_setting_app_review)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> openStore(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void openStore(Activity activity) {
        try {
            activity.startActivity(IntentFactory.createAppMarketIntent());
        } catch (ActivityNotFoundException e) {
            activity.startActivity(IntentFactory.createAppWebStoreIntent());
        }
    }
}
