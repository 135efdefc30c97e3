/*
 * Runs a pairing request for the user_code query parameter of the launching intent's data URI.
 * onCreate registers a local broadcast receiver for the two service actions. It then starts either
 * dummy-user creation, when UserSession has no user, or the pairing service directly, and shows a
 * loading dialog. The receiver maps each service's integer result code to a toast and then opens
 * the splash screen or calls finish(). Dummy-user codes 4 or 5 instead start the pairing service,
 * so creation always comes before pairing when there is no user.
 */
package com.sylavo.tfam.entrance.activity;

import app.calendar.ui.LoadingDialog;
import com.sylavo.tfam.R;
import util.UserSession;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.entrance.service.DummyUserCreateService;
import com.sylavo.tfam.entrance.service.LinkPairingExecuteService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import icepick.Icepick;

public class EntrancePartnerLinkPairingActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;
    /**
     * True from the moment a service is started here until a terminal result arrives. onCreate
     * reads it after Icepick.restoreInstanceState, so a recreated activity only shows the dialog and
     * does not start a second request.
     */
    boolean isProcessingService;

    /**
     * Every terminal branch dismisses the loading dialog and clears isProcessingService. The
     * dummy-user 4/5 branch does neither, because the pairing request it starts keeps the same
     * dialog up.
     */
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(LinkPairingExecuteService.ACTION_LINK_PAIRING_EXECUTE)) {
                // Every pairing result ends the request, including unknown codes, so the flag is
                // cleared once before the switch.
                isProcessingService = false;
                // A missing extra reads as 0 and falls to default, which shows a generic error and
                // finishes. For example, 1 shows the success toast and opens the splash screen, 2
                // shows the invalid-link toast and finishes, and 3 shows the offline toast and
                // finishes.
                switch (intent.getIntExtra("link_pairing_execute_result_code", 0)){
                    case 1:
                        reportSuccess(EntrancePartnerLinkPairingActivity.this);
                        getLoadingDialog(EntrancePartnerLinkPairingActivity.this).dismiss();
                        navigateToSplash(EntrancePartnerLinkPairingActivity.this);
                        return;
                    case 2:
                        reportLinkInvalid(EntrancePartnerLinkPairingActivity.this);
                        getLoadingDialog(EntrancePartnerLinkPairingActivity.this).dismiss();
                        EntrancePartnerLinkPairingActivity.this.finish();
                        return;
                    case 3:
                        reportNetworkError(EntrancePartnerLinkPairingActivity.this);
                        getLoadingDialog(EntrancePartnerLinkPairingActivity.this).dismiss();
                        EntrancePartnerLinkPairingActivity.this.finish();
                        return;
                    // Code 5 shows the entrance_pairing_joined message and, like success, opens
                    // the splash screen instead of finishing.
                    case 5:
                        reportLinkRetry(EntrancePartnerLinkPairingActivity.this);
                        getLoadingDialog(EntrancePartnerLinkPairingActivity.this).dismiss();
                        navigateToSplash(EntrancePartnerLinkPairingActivity.this);
                        return;
                    default:
                        reportGenericError(EntrancePartnerLinkPairingActivity.this);
                        getLoadingDialog(EntrancePartnerLinkPairingActivity.this).dismiss();
                        EntrancePartnerLinkPairingActivity.this.finish();
                        return;
                }
            } else if (action.equals(DummyUserCreateService.ACTION_DUMMY_USER_CREATE)) {
                // Dummy-user result codes differ from pairing codes: here 1 is the offline case,
                // while 4 and 5 both mean pairing can go ahead.
                switch (intent.getIntExtra("dummy_user_create_result_code", 0)){
                    case 1:
                        reportNetworkError(EntrancePartnerLinkPairingActivity.this);
                        getLoadingDialog(EntrancePartnerLinkPairingActivity.this).dismiss();
                        isProcessingService = false;
                        EntrancePartnerLinkPairingActivity.this.finish();
                        return;
                    case 4:
                    case 5:
                        // Once the dummy user exists, the pairing itself can run
                        Adjust.trackEvent(new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN"));
                        retryLinkPairing(EntrancePartnerLinkPairingActivity.this);
                        return;
                    default:
                        reportGenericError(EntrancePartnerLinkPairingActivity.this);
                        getLoadingDialog(EntrancePartnerLinkPairingActivity.this).dismiss();
                        isProcessingService = false;
                        EntrancePartnerLinkPairingActivity.this.finish();
                        return;
                }
            } else {
                // The filter in onCreate lists only the two actions above, so any other action is
                // treated like an unknown result.
                reportGenericError(EntrancePartnerLinkPairingActivity.this);
                getLoadingDialog(EntrancePartnerLinkPairingActivity.this).dismiss();
                isProcessingService = false;
                EntrancePartnerLinkPairingActivity.this.finish();
            }
        }
    };

    /**
     * The flag is set before the service starts, so a recreation before the result arrives shows
     * the dialog instead of sending a duplicate request.
     */
    private void startDummyUserCreate() {
        isProcessingService = true;
        startService(DummyUserCreateService.createIntent(this));
    }

    private void startLinkPairingExecute() {
        isProcessingService = true;
        // This runs only after onCreate has checked that getUserCode() is non-empty, either
        // directly or through the dummy-user result.
        startService(LinkPairingExecuteService.createIntent(this, getUserCode()));
    }

    /**
     * Returns null when the activity was started without a data URI; getQueryParameter also yields
     * null when user_code is absent.
     */
    private String getUserCode() {
        Uri data = getIntent().getData();
        if (data == null) {
            return null;
        }
        return data.getQueryParameter("user_code");
    }

    /**
     * Each static report/navigate helper forwards to one private instance method on the given
     * activity.
     */
    static void reportSuccess(EntrancePartnerLinkPairingActivity activity) {
        activity.showSuccessToast();
    }

    private void showSuccessToast() {
        Toast.makeText(this, R.string.entrance_pairing_success, Toast.LENGTH_SHORT).show();
    }

    static void reportLinkInvalid(EntrancePartnerLinkPairingActivity activity) {
        activity.showLinkInvalidToast();
    }

    private void showLinkInvalidToast() {
        Toast.makeText(this, R.string.entrance_pairing_link_invalid, Toast.LENGTH_SHORT).show();
    }

    static void reportLinkRetry(EntrancePartnerLinkPairingActivity activity) {
        activity.showLinkRetryToast();
    }

    private void showLinkRetryToast() {
        Toast.makeText(this, R.string.entrance_pairing_joined, Toast.LENGTH_SHORT).show();
    }

    static void reportGenericError(EntrancePartnerLinkPairingActivity activity) {
        activity.showGenericErrorToast();
    }

    static void reportNetworkError(EntrancePartnerLinkPairingActivity activity) {
        activity.showNetworkErrorToast();
    }

    private void showGenericErrorToast() {
        Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_SHORT).show();
    }

    private void showNetworkErrorToast() {
        Toast.makeText(this, R.string.error_offline, Toast.LENGTH_SHORT).show();
    }

    static void retryLinkPairing(EntrancePartnerLinkPairingActivity activity) {
        activity.startLinkPairingExecute();
    }

    private void openSplashScreen() {
        // TaskStackBuilder.startActivities opens the splash intent as a fresh task, so this screen
        // does not stay beneath it.
        TaskStackBuilder.create(this)
                .addNextIntent(SplashActivity.createTutorialIntent(this, true))
                .startActivities();
    }

    static void navigateToSplash(EntrancePartnerLinkPairingActivity activity) {
        activity.openSplashScreen();
    }

    static LoadingDialog getLoadingDialog(EntrancePartnerLinkPairingActivity activity) {
        return activity.loadingDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created before the user-code check, so onDestroy can dismiss it on every
        // path.
        loadingDialog = new LoadingDialog(this);
        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }
        // With a null or empty code, the receiver is never registered and no service is started;
        // only the error toast and the splash screen follow.
        if (TextUtils.isEmpty(getUserCode())) {
            reportGenericError(this);
            openSplashScreen();
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(DummyUserCreateService.ACTION_DUMMY_USER_CREATE);
        filter.addAction(LinkPairingExecuteService.ACTION_LINK_PAIRING_EXECUTE);
        // The receiver is registered before any service is started, so a quick result broadcast is
        // not missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, filter);
        // A restored in-flight request only needs the dialog again; the receiver registered above
        // handles its result when it arrives.
        if (isProcessingService) {
            loadingDialog.show();
        } else if (!UserSession.hasUser(this)) {
            // Without a user, a dummy user is created first; pairing follows its result
            startDummyUserCreate();
            loadingDialog.show();
        } else {
            startLinkPairingExecute();
            loadingDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }
}
