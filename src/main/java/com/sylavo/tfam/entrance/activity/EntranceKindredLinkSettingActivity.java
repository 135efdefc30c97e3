/*
 * Sends the link code from the launching URI to KindredLinkSettingService and turns the service's
 * broadcast result into a toast or a restart at the splash screen. onCreate registers
 * resultReceiver before starting the service. The Icepick-saved isProcessingService keeps a
 * recreated instance from sending the code twice. Whatever the result, the receiver clears the
 * flag, hides the loading dialog and finishes the activity.
 */
package com.sylavo.tfam.entrance.activity;

import app.calendar.ui.LoadingDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.sylavo.tfam.R;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.entrance.service.KindredLinkSettingService;

public class EntranceKindredLinkSettingActivity extends AppCompatActivity {
    /**
     * Saved and restored through Icepick, so it survives recreation while the service request is
     * still in flight.
     */
    @icepick.State
    boolean isProcessingService;
    private LoadingDialog loadingDialog;
    /**
     * Handles every broadcast matching the registered filter without checking its action. Code 7
     * tracks an Adjust event and starts SplashActivity through TaskStackBuilder, which makes it
     * the root of a fresh task. Codes 1, 3, 4, 5 and 6 show specific toasts. Anything else,
     * including a missing extra read as 0, shows the generic failure toast.
     */
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            EntranceKindredLinkSettingActivity.this.isProcessingService = false;
            EntranceKindredLinkSettingActivity.this.loadingDialog.dismiss();
            int resultCode = intent.getIntExtra("kindred_setting_result_code", 0);


            switch (resultCode) {
                case 1:

                    Toast.makeText(context, R.string.error_offline, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(context, R.string.error_kindred_code_invalid, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(context, R.string.error_kindred_code_used, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                case 6:
                    Toast.makeText(context, R.string.error_kindred_code_expired, Toast.LENGTH_SHORT).show();
                    break;

                case 7:
                    Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN"));

                    TaskStackBuilder.create(EntranceKindredLinkSettingActivity.this)
                            .addNextIntent(SplashActivity.createIntent(EntranceKindredLinkSettingActivity.this))
                            .startActivities();

                    break;
                default:
                    Toast.makeText(context, R.string.error_kindred_setting_failed, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Runs for every result code, so this screen closes after the toast or the navigation.
            EntranceKindredLinkSettingActivity.this.finish();
        }
    };

    /**
     * Requires the launching intent to carry a data URI; the result is null when the URI has no
     * code parameter, and that value is passed to the service as is.
     */
    private String getLinkCode() {
        return getIntent().getData().getQueryParameter("code");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        if (savedInstanceState != null) {
            icepick.Icepick.restoreInstanceState(this, savedInstanceState);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KindredLinkSettingService.ACTION_KINDRED_SETTING);
        // Registered before the service is started so that a quick result broadcast is not missed.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, intentFilter);
        // The link request is only started once; a restored instance just waits for the result
        if (isProcessingService) {
            loadingDialog.show();
        } else {
            startService(KindredLinkSettingService.createIntent(this, getLinkCode()));
            // Set right after starting the service so that a saved state records the request as in
            // flight.
            isProcessingService = true;
            loadingDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        loadingDialog.dismiss();
        // A result broadcast sent after this point is not delivered to this instance.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        icepick.Icepick.saveInstanceState(this, outState);
    }
}
