/*
 * Handles explicit broadcasts built by its own factory methods and maps each of three actions to a
 * reaction. A logout action logs the user out and restarts at the splash screen. An interrupt
 * action from the API server shows InterruptUxActivity with an optional title and message. An
 * invalid-family action starts ClearFamilyDataService and shows a toast. The interrupt path asks
 * FammApplication for the current activity, so it neither opens over no tracked activity nor
 * stacks a second interrupt screen.
 */
package com.sylavo.tfam;

import app.network.Logger;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class FammApiBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_LOGOUT_KINDRED = "com.sylavo.tfam.ACTION_LOGOUT_KINDRED";
    public static final String ACTION_INTERRUPT_UX_BY_API_SERVER = "com.sylavo.tfam.ACTION_INTERRUPT_UX_BY_API_SERVER";
    public static final String ACTION_INVALID_FAMILY = "com.sylavo.tfam.ACTION_INVALID_FAMILY";

    public static Intent createLogoutKindredIntent(Context context) {
        return new Intent(context, FammApiBroadcastReceiver.class).setAction(ACTION_LOGOUT_KINDRED);
    }

    public static Intent createInterruptIntent(Context context) {
        return new Intent(context, FammApiBroadcastReceiver.class).setAction(ACTION_INTERRUPT_UX_BY_API_SERVER);
    }

    public static Intent createInvalidFamilyIntent(Context context) {
        return new Intent(context, FammApiBroadcastReceiver.class).setAction(ACTION_INVALID_FAMILY);
    }

    /**
     * Same action as createInterruptIntent, plus two extras that are passed through to
     * InterruptUxActivity, which shows its default text for any extra that is null or empty.
     */
    public static Intent createInterruptIntentWithText(Context context, String title, String message) {
        return new Intent(context, FammApiBroadcastReceiver.class).setAction(ACTION_INTERRUPT_UX_BY_API_SERVER)
                .putExtra("title", title).putExtra("message", message);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A switch on a null String throws NullPointerException, so intents without an action are
        // dropped here; an unknown action matches no case and is ignored.
        if (intent.getAction() == null)
            return;
        switch (intent.getAction()) {
            case ACTION_LOGOUT_KINDRED:
                Logger.logout(context);
                final Intent splashIntent = SplashActivity.createIntent(context);
                // CLEAR_TASK together with NEW_TASK removes every screen of the old session, so
                // back cannot return to them after the logout.
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(splashIntent);
                break;
            case ACTION_INTERRUPT_UX_BY_API_SERVER:
                showInterruptUx(context, intent);
                break;
            case ACTION_INVALID_FAMILY:
                // The data clearing and splash restart happen later in the service's worker
                // thread, while the toast shows at once.
                context.startService(ClearFamilyDataService.createClearDataIntent(context));
                Toast.makeText(context, R.string.invalid_family_api_error, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void showInterruptUx(Context context, Intent intent) {
        Activity currentActivity = FammApplication.getCurrentActivity(context);
        // With no tracked current activity nothing is shown, and an interrupt already on screen is
        // not opened a second time.
        if (currentActivity == null || currentActivity instanceof InterruptUxActivity) {
            return;
        }
        Intent interruptIntent = InterruptUxActivity.createInterruptUxIntent(
                context, intent.getStringExtra("title"), intent.getStringExtra("message"));
        // Starts the interrupt screen as the only activity of a fresh task, so none of the
        // interrupted screens remain beneath it.
        interruptIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(interruptIntent);
    }
}
