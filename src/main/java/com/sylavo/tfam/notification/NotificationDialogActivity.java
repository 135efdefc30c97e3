/*
 * Shows a notification's title and message in a dialog hosted by its own activity, which can
 * appear over the lock screen. createIntent packs the four strings into extras, and onCreate or
 * onNewIntent reads them back in showDialog. The positive button opens the path through a task
 * stack. Any dismissal finishes the activity with no transition animation.
 */
package com.sylavo.tfam.notification;

import app.network.IntentFactory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import com.sylavo.tfam.R;

/**
 * Shows a notification's title and message as a dialog whose positive button
 * opens the notification's path.
 */

public class NotificationDialogActivity extends AppCompatActivity {

    /**
     * The extra keys written here must match those read in showDialog; action is stored under
     * "path".
     */
    public static Intent createIntent(Context context, String title, String message, String action, String positiveLabel) {
        Intent intent = new Intent(context, NotificationDialogActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("path", action);
        intent.putExtra("title", title);
        intent.putExtra("positiveButton", positiveLabel);
        // NEW_TASK lets a non-activity context start this activity, and NO_HISTORY keeps it off
        // the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }



    /**
     * Building the launch intent through TaskStackBuilder starts it as a fresh task. The dialog
     * then dismisses on its own, which finishes this activity.
     */
    private void openPath(String path, DialogInterface dialogInterface, int i) {
        // Start the intent for the path through a task stack
        TaskStackBuilder.create(this)
                .addNextIntent(IntentFactory.createAppLaunchIntent(this, path))
                .startActivities();
    }

    /**
     * Passing 0, 0 removes the close animation, so the screen beneath shows through with no
     * visible transition.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        finish();
        overridePendingTransition(0, 0);
    }

    private void showDialog(Intent intent) {
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String path = intent.getStringExtra("path");
        String positiveButton = intent.getStringExtra("positiveButton");

        // An empty or missing label falls back to the default "open" string, so the button always
        // has text.
        if (TextUtils.isEmpty(positiveButton)) {
            positiveButton = getString(R.string.notification_dialog_open);
        }

        Dialog dialog = new AlertDialog.Builder(this)
                .setView(createMessageView(title, message))
                .setPositiveButton(positiveButton, (dialogInterface, i) -> openPath(path, dialogInterface, i))
                .setNegativeButton(R.string.notification_dialog_close, null)
                .create();

        // Fires for both buttons and for cancelling, so every way out of the dialog ends the
        // activity.
        dialog.setOnDismissListener(this::onDialogDismissed);
        dialog.show();
    }

    private View createMessageView(String title, String message) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_notification_message, null);
        TextView titleText = view.findViewById(R.id.dialogTitle);
        titleText.setText(title);
        TextView contentText = view.findViewById(R.id.dialogContent);
        contentText.setText(message);

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the dialog appear over the keyguard and wake the screen when it arrives.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        showDialog(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showDialog(intent);
    }
}
