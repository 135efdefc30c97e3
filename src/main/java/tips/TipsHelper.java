package tips;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.R;

/**
 * Shows the one-time tip on the second address step: each registered address gets its own prints.
 */
public final class TipsHelper {

    private TipsHelper() {
    }

    public static void show(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.print_address_tips_title)
                .setMessage(R.string.print_address_tips_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
