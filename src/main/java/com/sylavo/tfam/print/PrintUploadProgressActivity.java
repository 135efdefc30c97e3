/*
 * Shows a loading dialog that cannot be cancelled while PhotoUploadService uploads the URIs passed
 * in the intent, and finishes with RESULT_OK when an upload broadcast arrives. The upload is
 * enqueued only on first creation. isProgressing is saved and restored with Icepick, so a
 * recreated activity shows the dialog again without enqueueing a second time.
 */
package com.sylavo.tfam.print;

import app.network.IntentFactory;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sylavo.tfam.R;
import com.sylavo.tfam.transfer.PhotoUploadService;

import app.calendar.ui.LoadingDialog;
import icepick.Icepick;

import java.util.ArrayList;

public class PrintUploadProgressActivity extends AppCompatActivity {
    private static final String EXTRA_UPLOAD_PHOTOS_URI = "extra_upload_photos_uri";
    private LoadingDialog progressDialog;

    /**
     * Set on first creation and restored afterwards; decides whether onCreate shows the dialog.
     */
    boolean isProgressing;
    private BroadcastReceiver uploadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the upload filter counts as done; its contents are not read.
            PrintUploadProgressActivity.this.setResult(Activity.RESULT_OK);
            finish();
        }
    };

    public static Intent createIntent(Context context, ArrayList<Uri> uris) {
        Intent intent = new Intent(context, PrintUploadProgressActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putParcelableArrayListExtra(EXTRA_UPLOAD_PHOTOS_URI, uris);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new LoadingDialog(this, R.string.photo_preloading_processing);
        progressDialog.setCancelable(false);

        // The receiver is registered before the upload is enqueued, so completion cannot be
        // broadcast before it is listening.
        IntentFilter filter = IntentFactory.createPhotoUploadFilter();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(PrintUploadProgressActivity.this).registerReceiver(uploadCompleteReceiver, filter);

        // savedInstanceState is null only on first creation, so a recreation such as after
        // rotation does not enqueue the upload again.
        if (savedInstanceState == null) {
            isProgressing = true;
            ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra(EXTRA_UPLOAD_PHOTOS_URI);
            PhotoUploadService.Companion.enqueue(this, uris);
        } else {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }

        if (isProgressing) {
            progressDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing avoids a leaked dialog window; unregistering stops the receiver from calling
        // finish on a destroyed activity.
        progressDialog.dismiss();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(PrintUploadProgressActivity.this).unregisterReceiver(uploadCompleteReceiver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

}
